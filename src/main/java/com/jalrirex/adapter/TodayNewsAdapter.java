package com.jalrirex.adapter;

import android.content.Context;

import com.jalrirex.model.ContentStruct;

import java.util.List;

/**
 * 首页今日新闻列表 (标题、缩略图): the same rows as the aggregation block's list.
 */
public class TodayNewsAdapter extends GatherListAdapter {

    public TodayNewsAdapter(Context context, List<ContentStruct> list) {
        super(context, list);
    }
}
