/*
 * Fills one row of a nearby-parking list from a ContentsBean. The row shows a status-coloured
 * parking icon, the park name, the free and total space counts, icons for indoor/open-air type and
 * paid/free pricing, and a distance in metres or kilometres. All binding happens in setConvert,
 * one bean per row.
 */
package com.dralezo.adapter.stop;

import android.content.Context;

import com.dralezo.model.StopPlaceListModel;
import com.jalrirex.app.R;
import com.gu.baselibrary.adapter.CommonAdapter;
import com.gu.baselibrary.adapter.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class NearStopPlaceAdapter extends CommonAdapter<StopPlaceListModel.ContentsBean> {

    public NearStopPlaceAdapter(Context context, int layoutId, List<StopPlaceListModel.ContentsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void setConvert(ViewHolder viewHolder, final StopPlaceListModel.ContentsBean s) {
        // Status "1", "2" and "3" pick the green, yellow and red icons. Any other status sets no
        // image, so the iv view is left as it was.
        if (s.getStatuscode().equals("1")) {
            viewHolder.setImageResource(R.id.iv, R.drawable.pic_parking_green);
        } else if (s.getStatuscode().equals("2")) {
            viewHolder.setImageResource(R.id.iv, R.drawable.pic_parking_yellow);
        } else if (s.getStatuscode().equals("3")) {
            viewHolder.setImageResource(R.id.iv, R.drawable.pic_parking_red);
        }
        viewHolder.setText(R.id.tv, s.getParkname());
        viewHolder.setText(R.id.empty_num, s.getEmptyNum());
        viewHolder.setText(R.id.total_num, "/" + s.getTotalNum());
        if (s.getTypecode().equals("室内")) {
            viewHolder.setImageResource(R.id.typecode, R.drawable.parking_icon_shinei);
        } else if (s.getTypecode().equals("露天")) {
            viewHolder.setImageResource(R.id.typecode, R.drawable.parking_icon_lutian);
        } else {
            // Any type other than the two known ones passes resource id 0 instead of a drawable.
            // The price icon below instead falls back to a generic qita icon.
            viewHolder.setImageResource(R.id.typecode, 0);
        }
        if (s.getPriceType().equals("收费")) {
            viewHolder.setImageResource(R.id.pricetype, R.drawable.parking_icon_shoufei);
        } else if (s.getPriceType().equals("免费")) {
            viewHolder.setImageResource(R.id.pricetype, R.drawable.parking_icon_free);
        } else {
            viewHolder.setImageResource(R.id.pricetype, R.drawable.parking_icon_qita);
        }
        // Distance is parsed from a string and shown in metres. Above 1000 it is divided by 1000
        // and formatted with at most one decimal. For example, "1530" becomes 1.53, shown as
        // "1.5km". "2000" shows as "2km" because # drops the trailing zero. Exactly "1000" stays
        // "1000m".
        if (Double.valueOf(s.getDistance()) > 1000) {
            //保留小数点后一位
            DecimalFormat df = new DecimalFormat("##########.#");
            viewHolder.setText(R.id.distance, df.format(Double.valueOf(s.getDistance()) / 1000) + "km");
        } else {
            viewHolder.setText(R.id.distance, s.getDistance() + "m");
        }
    }
}
