/*
 * Binds a section header row. It loads the channel image through ImageLoader2, showing a default
 * drawable as placeholder, and sets the category name. Only ChannelTitleBean beans are accepted; a
 * null bean leaves the views as they were.
 */
package com.jalrirex.view.channel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.BaseBean;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.view.channel.model.ChannelTitleBean;
import com.evnoto.util.ObjTool;

/**
 *  栏目标题ViewHolder
 */
public class ChannelTitleViewHolder extends RecyclerView.ViewHolder{

    private ImageView mChannelImg;
    private TextView mChannelTitleTxt;

    private Context mContext;
    public ChannelTitleViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mChannelImg = (ImageView) itemView.findViewById(R.id.catImage);
        mChannelTitleTxt= (TextView) itemView.findViewById(R.id.catName);
    }

    public void bindData(final BaseBean bean) {
        if(ObjTool.isNotNull(bean)) {
            // The cast throws ClassCastException for any other BaseBean subtype.
            ChannelTitleBean itemBean = (ChannelTitleBean) bean;
            ImageLoader2.getInstance().displayImage(mContext, mChannelImg, itemBean.getChannelImg(), R.drawable.defaut_img_320_320);
            mChannelTitleTxt.setText(itemBean.getChannelCatName());
        }
    }
}
