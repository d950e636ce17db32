/*
 * A CommonAdapter over plain strings that passes the context, row layout id and list to its base
 * class. Its setConvert binds nothing from the item onto the row.
 */
package com.dralezo.adapter.traveltips;

import android.content.Context;

import com.gu.baselibrary.adapter.CommonAdapter;
import com.gu.baselibrary.adapter.ViewHolder;

import java.util.List;

public class MyCarTraveltipsAdapter extends CommonAdapter<String>{

     public MyCarTraveltipsAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void setConvert(ViewHolder viewHolder, String s) {
    }

}
