/*
 * Shows a list of cities, one name per row, by putting each ContentsBean's cnname into the city
 * TextView through CommonAdapter's setConvert hook.
 */
package com.dralezo.adapter.home;

import android.content.Context;

import com.dralezo.model.CityModel;
import com.jalrirex.app.R;
import com.gu.baselibrary.adapter.CommonAdapter;
import com.gu.baselibrary.adapter.ViewHolder;

import java.util.List;

public class CityNameAdapter extends CommonAdapter<CityModel.ContentsBean> {

    public CityNameAdapter(Context context, int layoutId, List<CityModel.ContentsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void setConvert(ViewHolder viewHolder, CityModel.ContentsBean s) {
        viewHolder.setText(R.id.city,s.getCnname());
    }
}
