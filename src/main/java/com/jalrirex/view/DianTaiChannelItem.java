/*
 * One radio channel row. init inflates the row layout and sends taps on it to an
 * OnItemClickListener, passing the row's stored channel, index and playing flag. setData fills the
 * two title lines from the channel and sets the playing look, while setPlaying changes only that
 * look. The playing look starts a frame animation on the status icon, shows the live label and
 * selects the play/pause icon. The idle look clears the status icon and shows the play prompt.
 */
package com.jalrirex.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.protollib.util.LogUtils;
import com.evnoto.util.ObjTool;

public class DianTaiChannelItem extends BaseFrameLayout {

    private RelativeLayout mLyaoutChannel;
    private TextView mTvChannelName;
    private TextView mTvChannelFm;
    private TextView mTvPlayText;
    private ImageView mPlayPauseImg, mPlayStatusImg;
    private AnimationDrawable animationDrawable;
    private LiveItemStruct liveItemStruct;
    private boolean isPlaying;
    /**
     * index and isPlaying are reported to the listener on each tap, and index can also be read
     * back with getIndex.
     */
    private int index;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(LiveItemStruct liveItemStruct, int index, boolean isPlaying);
    }

    public DianTaiChannelItem(Context context) {
        super(context);
        init(context);
    }

    public DianTaiChannelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DianTaiChannelItem(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.diantai_switch_item, this);
        mLyaoutChannel = (RelativeLayout) findViewById(R.id.channel_item_layout);
        mTvChannelName = (TextView) findViewById(R.id.channel_name);
        mTvChannelFm = (TextView) findViewById(R.id.channel_fm);
        mPlayPauseImg = (ImageView) findViewById(R.id.channel_playpuse);
        mPlayStatusImg = (ImageView) findViewById(R.id.channel_play_status);
        mTvPlayText = (TextView) findViewById(R.id.channel_play_text);
        // The click handler reads the fields at tap time, so a later setData or setPlaying changes
        // what the callback receives.
        mLyaoutChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(liveItemStruct, index, isPlaying);
                }
            }
        });
    }

    public int getIndex() {
        return index;
    }

    /**
     * Replaces the listener and the data on each call, which suits rows that are reused for
     * different channels.
     */
    public void setData(LiveItemStruct liveItemStruct, int index, boolean isPlaying, OnItemClickListener onItemClickListener) {
        this.liveItemStruct = liveItemStruct;
        this.index = index;
        this.isPlaying = isPlaying;
        this.onItemClickListener = onItemClickListener;
        // When the channel provides a split title, element 0 goes to the second text line and
        // element 1 to the name; otherwise the whole title fills both lines.
        if (ObjTool.isNotNull(liveItemStruct.getTitleSplit())) {
            mTvChannelName.setText(liveItemStruct.getTitleSplit()[1]);
            mTvChannelFm.setText(liveItemStruct.getTitleSplit()[0]);
        } else {
            mTvChannelName.setText(liveItemStruct.getTitle());
            mTvChannelFm.setText(liveItemStruct.getTitle());
        }
        // Stops the animation left over from an earlier playing state before the icon is replaced
        // or cleared, so the old animation does not keep running.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        if (isPlaying) {
            // The cast needs this drawable to be an animation-list resource. The newly set
            // drawable is started and kept in animationDrawable for the next stop.
            mPlayStatusImg.setImageResource(R.drawable.diantai_switch_play_anim_bg);
            animationDrawable = (AnimationDrawable) mPlayStatusImg.getDrawable();
            animationDrawable.start();
            LogUtils.e("zhibo: " + index);
            mTvPlayText.setText("正在直播");
            mPlayPauseImg.setSelected(true);
        } else {
            LogUtils.e("xuanzhong: " + index);
            // Clearing the drawable leaves no animation showing on an idle row.
            mPlayStatusImg.setImageDrawable(null);
            mTvPlayText.setText("点击播放");
            mPlayPauseImg.setSelected(false);
        }
    }


    /**
     * Performs the same playing-look switch as setData but leaves the texts and listener
     * unchanged; the new flag is also what the next tap reports.
     */
    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        if (isPlaying) {
            mPlayStatusImg.setImageResource(R.drawable.diantai_switch_play_anim_bg);
            animationDrawable = (AnimationDrawable) mPlayStatusImg.getDrawable();
            animationDrawable.start();
            LogUtils.e("zhibo: " + index);
            mTvPlayText.setText("正在直播");
            mPlayPauseImg.setSelected(true);
        } else {
            LogUtils.e("xuanzhong: " + index);
            mPlayStatusImg.setImageDrawable(null);
            mTvPlayText.setText("点击播放");
            mPlayPauseImg.setSelected(false);
        }
    }
}
