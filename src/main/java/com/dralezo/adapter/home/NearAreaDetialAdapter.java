/*
 * Shows each place's name in the row's city text view. The layout and the list passed to the
 * constructor are handed to CommonAdapter.
 */
package com.dralezo.adapter.home;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;
import com.gu.baselibrary.adapter.CommonAdapter;
import com.gu.baselibrary.adapter.ViewHolder;
import com.jalrirex.app.R;

import java.util.List;

/**
 * 搜索时附近地点（地图检索结果）的列表
 */
public class NearAreaDetialAdapter extends CommonAdapter<PoiInfo> {

    public NearAreaDetialAdapter(Context context, int layoutId, List<PoiInfo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void setConvert(ViewHolder viewHolder, PoiInfo poiInfo) {
        viewHolder.setText(R.id.city, poiInfo.name);
    }
}
