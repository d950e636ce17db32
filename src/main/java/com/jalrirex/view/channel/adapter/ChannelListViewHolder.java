/*
 * Binds one live channel row in a RecyclerView: the channel title, the program now playing from
 * its schedule, and a replay entry. bindData reads a LiveItemStruct, picks the schedule entry at
 * getCurPlayIndex, and shows or hides the replay layout to match. Tapping that layout opens
 * LivePlayBillListActivity with the channel's ids, title and replay URLs as extras, then sends a
 * click action log.
 */
package com.jalrirex.view.channel.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.activity.LivePlayBillListActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.model.PlayBillItemStruct;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.evnoto.util.ObjTool;

public class ChannelListViewHolder extends RecyclerView.ViewHolder{

    private TextView mVideoTitleTxt;
    private TextView mCurProgramTitleTxt;
    private LinearLayout mReplayLayout;

    /**
     * Shared by every click on this holder; only its label is rewritten before each log call.
     */
    private OnClickInfo onClickInfo = new OnClickInfo();

    private Context mContext;
    public ChannelListViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mVideoTitleTxt = (TextView) itemView.findViewById(R.id.video_title);
        mCurProgramTitleTxt = (TextView) itemView.findViewById(R.id.cur_play_tit_tv);
        mReplayLayout = (LinearLayout) itemView.findViewById(R.id.replay_layout);
    }

    /**
     * The bean must be a LiveItemStruct or the cast throws ClassCastException. A null bean is
     * skipped entirely, so a recycled holder keeps whatever the previous binding set.
     */
    public void bindData(final BaseBean bean) {
        if(ObjTool.isNotNull(bean)) {
            final LiveItemStruct itemBean = (LiveItemStruct) bean;

            mVideoTitleTxt.setText(itemBean.getTitle());

            if(!ObjTool.isNotNull(itemBean.getBillcontent())){
                mCurProgramTitleTxt.setText("暂无节目单");
                mReplayLayout.setVisibility(View.GONE);
            }else {

                int curIndex = itemBean.getCurPlayIndex();
                // A current index of -99 is handled like a missing schedule. Any other value is
                // used directly as the index into the schedule list.
                if (curIndex == -99) {
                    mCurProgramTitleTxt.setText("暂无节目单");
                    mReplayLayout.setVisibility(View.GONE);
                }else {
                    PlayBillItemStruct pbs = itemBean.getBillcontent().get(curIndex);
                    mCurProgramTitleTxt.setText("正在播放:" + pbs.getTitle());

                    mReplayLayout.setVisibility(View.VISIBLE);
                }
            }

            // The listener is attached in every branch, even when the replay layout is hidden.
            // itemBean is captured by the closure, so each bind replaces the listener with one for
            // the new item.
            mReplayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LivePlayBillListActivity.class);
                    intent.putExtra("title",itemBean.getTitle());
                    intent.putExtra("playBillID", itemBean.getPlaybillid());
                    intent.putExtra("catID", itemBean.getCatid());
                    intent.putExtra("conID", itemBean.getId());
                    intent.putExtra("category", "回放按钮");
                    intent.putExtra("android_url_hf",itemBean.getAndroid_url_hf());
                    intent.putExtra("ios_url_hf", itemBean.getIos_url_hf());
                    intent.putExtra("live_item", itemBean);
                    mContext.startActivity(intent);
                    // The label is a fixed prefix plus the channel title, serialized through
                    // JSONHelper and passed to the action log.
                    onClickInfo.setLabel("看度直播_回看_"+itemBean.getTitle());
                    MATool.getInstance().sendActionLog(mContext, "看度直播", "btn_click", JSONHelper.toJSON(
                            onClickInfo));
                }
            });
        }
    }
}
