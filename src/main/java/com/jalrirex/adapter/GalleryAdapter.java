/*
 * Feeds a Gallery with one full-size ImageView per ContentStruct thumbnail, reporting a huge count
 * so scrolling wraps around the list endlessly; each adapter position maps back to a list index by
 * modulo.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.ImageLoader2;
import com.evnoto.util.ObjTool;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {

    private List<ContentStruct> contents;
    private Context context;
    /**
     * Size of contents at construction; stays 0 when the list is null, and later changes to the
     * list are not reflected.
     */
    private int realCount;

    public GalleryAdapter(final List<ContentStruct> contents, final Context context) {
        super();
        this.contents = contents;
        this.context = context;
        if (ObjTool.isNotNull(contents)) {
            realCount = contents.size();
        }
    }

    @Override
    public int getCount() {
        // With zero or one item the real count is returned, so a lone image does not scroll
        // endlessly.
        if(realCount <= 1) return realCount;
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Returns the wrapped index rather than the ContentStruct; e.g. with 3 items, position 7
        // gives 7 % 3 = 1.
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
        // A new ImageView is built on each call and convertView is not reused.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        ImageLoader2.getInstance().display(context, imageView, contents.get(position).getThumb(),
                R.drawable.default_img_gallery);
        return imageView;
    }

}
