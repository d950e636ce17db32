/*
 * Holds a block row whose only binding is to set the block layout's height to the bean's height,
 * giving a vertical spacer of chosen size.
 */
package com.jalrirex.view.channel.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrirex.app.R;
import com.jalrirex.model.BaseBean;
import com.jalrirex.view.channel.model.ChannelBlockBean;
import com.evnoto.util.ObjTool;

/***
 * @Des: 频道语句板块
 */
public class ChannelBlockViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private LinearLayout mBlockLayout;

    public ChannelBlockViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mBlockLayout = (LinearLayout) itemView.findViewById(R.id.block_layout);
    }

    public void bindData(BaseBean bean){
        if(ObjTool.isNotNull(bean)){
            // The bean must be a ChannelBlockBean, or the cast throws ClassCastException.
            ChannelBlockBean itemBean = (ChannelBlockBean)bean;
            // The cast requires block_layout to be the item's root view laid out by a
            // GridLayoutManager.
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) mBlockLayout.getLayoutParams();
            params.height = itemBean.getHeight();
            mBlockLayout.setLayoutParams(params);
        }
    }
}
