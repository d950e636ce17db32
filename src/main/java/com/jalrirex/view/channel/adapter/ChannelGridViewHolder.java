/*
 * Holds a square grid cell sized once in the constructor to a third of PhoneUtil.getDMWidth, with
 * a right-hand divider of the same height. bindData shows the item's thumbnail, or a default
 * image, and its title.
 */
package com.jalrirex.view.channel.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.util.ImageLoader2;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

/***
 * @Des: 频道图片格子ViewHolder
 */
public class ChannelGridViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private RelativeLayout mItem;
    private ImageView mItemImg;
    private TextView mItemName;
    private View mRightLine;

    public ChannelGridViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mItem = (RelativeLayout) itemView.findViewById(R.id.item);
        mItemImg = (ImageView) itemView.findViewById(R.id.gridview_img);
        mItemName = (TextView) itemView.findViewById(R.id.gridview_text);
        mRightLine = itemView.findViewById(R.id.line_right);
        // The cast requires the item view to be the row root laid out by a GridLayoutManager.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams)mItem.getLayoutParams();
        // A third of the width, matching the three grid columns, and height equals width to make a
        // square. For example, 1080 gives a 360 by 360 cell.
        params.width = PhoneUtil.getDMWidth(mContext) / 3;
        params.height = params.width;
        mItem.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mRightLine.getLayoutParams();
        // The divider spans the full cell height.
        params1.height = PhoneUtil.getDMWidth(mContext) / 3;
        mRightLine.setLayoutParams(params1);
    }

    public void bindData(BaseBean bean){
        if(ObjTool.isNotNull(bean)){
            // The bean must be a LiveItemStruct, or the cast throws ClassCastException.
            LiveItemStruct itemBean = (LiveItemStruct)bean;


            // With no thumbnail the default drawable is set explicitly, which also replaces any
            // image left on a recycled holder.
            if(ObjTool.isNotNull(itemBean.getThumb())) {
                ImageLoader2.getInstance().displayImage(mContext, mItemImg, itemBean.getThumb(),
                        R.drawable.defaut_img_320_320);
            }else {
                mItemImg.setImageResource(R.drawable.defaut_img_320_320);
            }
            mItemName.setText(itemBean.getTitle());
        }
    }
}
