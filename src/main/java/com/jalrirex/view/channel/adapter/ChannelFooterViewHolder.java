/*
 * Holds a category footer row and shows either the collapse label or an expand label that includes
 * the category name, depending on the footer's status.
 */
package com.jalrirex.view.channel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.BaseBean;
import com.jalrirex.view.channel.model.ChannelFooterBean;
import com.evnoto.util.ObjTool;

/***
 * @Des: 频道列表分类尾部
 */
public class ChannelFooterViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private TextView mItemFooterTxt;

    public ChannelFooterViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mItemFooterTxt = (TextView) itemView.findViewById(R.id.expend_txt);
    }

    public void bindData(BaseBean bean){
        if(ObjTool.isNotNull(bean)){
            ChannelFooterBean itemBean = (ChannelFooterBean)bean;
            // Status 1 is set by showMoreLiveItem after expanding. Status 2, the initial value,
            // and any other status show the expand text.
            if(1 == itemBean.getStatus()){
                mItemFooterTxt.setText(mContext.getResources().getString(R.string.contract_more));
            }else {
                mItemFooterTxt.setText(mContext.getResources().getString(R.string.expend_more, itemBean.getCatName()));
            }
        }
    }
}
