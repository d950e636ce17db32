/*
 * Drives an endlessly wrapping carousel with one large image per ContentStruct, recycling rows
 * through a view holder stored in each view's tag. Adapter positions past the end of the list are
 * folded back with modulo, so the same few images repeat as the user scrolls.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.protollib.util.ObjTool;
import com.jalrirex.util.ImageLoader2;

import java.util.List;

/**
 * Description：一张大图的轮播图
 */

public class ImageGalleryAdapter extends BaseAdapter{

    private List<ContentStruct> contents;
    private Context context;
    /**
     * Fixed at construction; 0 when contents is null.
     */
    private int realCount;

    public ImageGalleryAdapter(final List<ContentStruct> contents, final Context context) {
        super();
        this.contents = contents;
        this.context = context;
        if (ObjTool.isNotNull(contents)) {
            realCount = contents.size();
        }
    }

    @Override
    public int getCount() {
        // Even a single image reports Integer.MAX_VALUE, so a lone picture also repeats.
        if(realCount == 0) return 0;
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Returns the wrapped index as an Integer; e.g. with 5 items, position 12 gives 2.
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
        ContentStruct content = contents.get(position);
        ImageViewHolder holder;
        // The layout is inflated and the ImageView looked up only for new rows; recycled rows
        // reuse the holder from the tag and just get a new image.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.gallery_item_style3,parent,false);
            holder = new ImageViewHolder();
            holder.thumbImage = (ImageView) convertView.findViewById(R.id.thumb);
            convertView.setTag(holder);
        }else{
            holder = (ImageViewHolder) convertView.getTag();
        }
        ImageLoader2.getInstance().display(context, holder.thumbImage, content.getThumb(), R.drawable.default_img_conlist);

        return convertView;
    }

    class ImageViewHolder {
        ImageView thumbImage;
    }
}
