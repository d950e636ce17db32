/*
 * Binds ContentStruct items into rows of view_home_page_9 that show a thumbnail, title, source
 * name and update time, keeping child views in a ViewHolder stored as the recycled row's tag.
 * Every field is set on each bind, so a recycled row never shows the previous item's source or
 * time.
 */
package com.jalrirex.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.ImageLoader2;
import com.evnoto.util.ObjTool;

import java.util.List;

public class UserContentAdapter extends BaseAdapter {
    private Context context;
    private List<ContentStruct> contentList;

    public UserContentAdapter(Context context, List<ContentStruct> mList) {
        this.context = context;
        this.contentList = mList;
    }

    @Override
    public int getCount() {
        // Zero rows when the list fails ObjTool.isNotNull.
        return ObjTool.isNotNull(contentList) ? contentList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return contentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ContentStruct data = (ContentStruct) getItem(position);
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_home_page_9, parent, false);
            mHolder = new ViewHolder();
            mHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
            mHolder.timeText = (TextView) convertView.findViewById(R.id.time);
            mHolder.middleImage = (ImageView) convertView.findViewById(R.id.middle_image_view);
            mHolder.titleText = (TextView) convertView.findViewById(R.id.title_tv);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoader2.getInstance().loadImage(context, mHolder.middleImage, data.getThumb(), R.drawable.default_img_conlist);
        // Set unconditionally, so whatever getTitle returns is shown as is, even when empty.
        mHolder.titleText.setText(data.getTitle());
        // A missing source hides the name and frees its space, while a missing time below only
        // blanks the text and keeps the view's place.
        if (ObjTool.isNotNull(data.getCopyfrom())) {
            mHolder.userName.setText(data.getCopyfrom());
            mHolder.userName.setVisibility(View.VISIBLE);
        }else {
            mHolder.userName.setText("");
            mHolder.userName.setVisibility(View.GONE);
        }
        if (ObjTool.isNotNull(data.getUpdateTime())) {
            mHolder.timeText.setText(data.getUpdateTime());
        }else {
            // Cleared rather than left alone, since a recycled row would otherwise still show the
            // previous item's time.
            mHolder.timeText.setText("");
        }
        return convertView;
    }

    /**
     * Views found once per inflated row and reused through the row's tag.
     */
    class ViewHolder {
        ImageView middleImage;
        TextView titleText;
        TextView userName;
        TextView timeText;


    }
}
