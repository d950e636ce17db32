/*
 * Fills a looping gallery with rounded thumbnails, one per ContentStruct, inflating a fresh row
 * layout for every position. Positions beyond the list wrap by modulo, so the endless count cycles
 * through the same images.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.view.RoundImageView;
import com.evnoto.util.ObjTool;

import java.util.List;

public class RoundGalleryAdapter extends BaseAdapter {

    private List<ContentStruct> contents;
    private Context context;
    /**
     * Captured once in the constructor; 0 when the list is null.
     */
    private int realCount;

    public RoundGalleryAdapter(final List<ContentStruct> contents, final Context context) {
        super();
        this.contents = contents;
        this.context = context;
        if (ObjTool.isNotNull(contents)) {
            realCount = contents.size();
        }
    }

    @Override
    public int getCount() {
        // An empty list shows nothing; any other size, even 1, reports Integer.MAX_VALUE.
        if(realCount == 0) return 0;
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Gives the folded index; e.g. with 4 items, position 9 returns 1.
        return position >= realCount ? position % realCount : position;
    }

    @Override
    public long getItemId(int position) {
        return position >= realCount ? position % realCount : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= realCount) {
            position = position % realCount;
        }
        // convertView is ignored and a new layout is inflated on each call.
        View view = LayoutInflater.from(context).inflate(R.layout.gallery_item_style2,parent,false);
        RoundImageView imageView = (RoundImageView) view.findViewById(R.id.thumb);
        ImageLoader2.getInstance().display(context, imageView, contents.get(position).getThumb(),
                R.drawable.default_img_conlist);
        return view;
    }

}
