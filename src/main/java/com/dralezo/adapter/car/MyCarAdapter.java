/*
 * Lists the user's cars, showing plate, brand and fuel type for each row. Delete and edit clicks
 * are not handled here: they are passed to the CarImpl callback supplied by the owner, with the
 * row position.
 */
package com.dralezo.adapter.car;

import android.content.Context;
import android.view.View;

import com.dralezo.model.QueryCarListModel;
import com.jalrirex.app.R;
import com.gu.baselibrary.adapter.CommonAdapter;
import com.gu.baselibrary.adapter.ViewHolder;

import java.util.List;

public class MyCarAdapter extends CommonAdapter<QueryCarListModel.ContentsBean> {

    /**
     * Receiver of the row actions; it must be non-null before any row is clicked.
     */
    private CarImpl car;

    public MyCarAdapter(Context context, int layoutId, List<QueryCarListModel.ContentsBean> datas, CarImpl car) {
        super(context, layoutId, datas);
        this.car = car;
    }

    @Override
    public void setConvert(final ViewHolder viewHolder, QueryCarListModel.ContentsBean s) {
        viewHolder.setText(R.id.platenum, s.getPlateNum());
        viewHolder.setText(R.id.brandname, s.getBrandname());
        viewHolder.setText(R.id.fuelType, s.getFuelType());
        viewHolder.findView(R.id.delcarinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the row is bound, so a
                // reused holder reports the row it currently shows.
                car.onDelCarInfo(viewHolder.getPosition());
            }
        });
        viewHolder.findView(R.id.editcarinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                car.onUpdateInfo(viewHolder.getPosition());
            }
        });
    }

    /**
     * Callbacks the hosting screen implements; pos is the adapter row that was tapped.
     */
    public interface CarImpl{
        void onUpdateInfo(int pos);

        void onDelCarInfo(int pos);
    }
}
