/*
 * Shows a list of live channels. The row at playingIndex is marked as playing, with an animated
 * status, a pause button or a loading view when showProgress is set, or as selected but stopped;
 * every other row is idle. updatePlayState and setShowProgress change this shared state and call
 * notifyDataSetChanged, so the list runs getView again. playAnimation holds the most recently
 * started animation, which is stopped before a new one starts.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.protollib.util.LogUtils;
import com.jalrirex.protollib.util.ObjTool;

import java.util.List;

public class LiveChannelAdapter2 extends BaseAdapter {

	/**
	 * Compared with each row's position; a value outside the list marks no row as current.
	 */
	private int playingIndex;
	private boolean isPlaying;
	private boolean showProgress = false;
	private Context context;
	private List<LiveItemStruct> channels;
	/**
	 * Holds the animation started for the playing row, so it can be stopped before the next one
	 * starts.
	 */
	private AnimationDrawable playAnimation;

	@Override
	public Object getItem(int position) {
		return getChannel(position);
	}

	public LiveChannelAdapter2(List<LiveItemStruct> channels, Context context, int playingIndex, boolean isPlaying, boolean showProgress) {
		this.channels = channels;
		this.context = context;
		this.playingIndex = playingIndex;
		this.isPlaying = isPlaying;
		this.showProgress = showProgress;
	}

	@Override
	public int getCount() {
		// A null channel list counts as 0 rows.
		return ObjTool.isNotNull(channels)?channels.size():0;
	}

	public LiveItemStruct getChannel(int position) {
		// Returns null for a position at or past the count instead of throwing.
		return position < getCount() ? channels.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LiveItemStruct data = channels.get(position);
		// Every call inflates a new row; the tag is set but never read back in this adapter.
		View view = LayoutInflater.from(context).inflate(R.layout.diantai_switch_item, parent, false);
		LiveChannelHolder mHolder = new LiveChannelHolder();
		mHolder.nameView = (TextView) view.findViewById(R.id.channel_name);
		mHolder.fmView = (TextView) view.findViewById(R.id.channel_fm);
		mHolder.playButton = (ImageView) view.findViewById(R.id.channel_playpuse);
		mHolder.statusImage = (ImageView) view.findViewById(R.id.channel_play_status);
		mHolder.playTextView = (TextView) view.findViewById(R.id.channel_play_text);
		mHolder.loadingView = view.findViewById(R.id.channel_loading_play);
		view.setTag(mHolder);

		// When a split title exists, element 0 goes to the frequency text and element 1 to the
		// name. Otherwise the full title fills both views.
		if (com.evnoto.util.ObjTool.isNotNull(data.getTitleSplit())) {
				mHolder.nameView.setText(data.getTitleSplit()[1]);
				mHolder.fmView.setText(data.getTitleSplit()[0]);
		}else{
			mHolder.nameView.setText(data.getTitle());
			mHolder.fmView.setText(data.getTitle());
		}

		if(playingIndex == position){
			if(isPlaying){
				// The drawable set here is read back and cast to AnimationDrawable, so this
				// resource must be an animation list. The previous animation is stopped first so
				// that only one keeps running.
				mHolder.statusImage.setImageResource(R.drawable.diantai_switch_play_anim_bg);
				if (playAnimation != null) {
					playAnimation.stop();
				}
				playAnimation = (AnimationDrawable) mHolder.statusImage.getDrawable();
				playAnimation.start();
				LogUtils.e("zhibo: "+position);
				mHolder.playTextView.setText("正在直播");
				// While loading, the status image is cleared and the loading view is shown
				// instead; the play button keeps the image set on it at inflation.
				if(showProgress){
					mHolder.statusImage.setImageDrawable(null);
					mHolder.loadingView.setVisibility(View.VISIBLE);
				}else{
					mHolder.loadingView.setVisibility(View.GONE);
					mHolder.playButton.setImageResource(R.drawable.btn_diantai_switch_suspend);
				}
			}else{
				LogUtils.e("xuanzhong: "+position);
				mHolder.statusImage.setImageDrawable(null);
				mHolder.playTextView.setText("点击播放");
				mHolder.playButton.setImageResource(R.drawable.btn_diantai_switch_play);
				mHolder.loadingView.setVisibility(View.GONE);
			}
		}else{
			LogUtils.e("not: "+position);
			mHolder.statusImage.setImageDrawable(null);
			mHolder.playTextView.setText("点击播放");
			mHolder.playButton.setImageResource(R.drawable.btn_diantai_switch_play);
			mHolder.loadingView.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Redraws only when the index or the playing flag actually changes. For example, calling (3,
	 * true) while already at (3, true) does nothing, but (3, false) triggers a redraw.
	 */
	public void updatePlayState(int playingIndex,boolean isPlaying){
		if(this.playingIndex!=playingIndex){
			this.playingIndex = playingIndex;
			this.isPlaying = isPlaying;
			notifyDataSetChanged();
		}else if(this.isPlaying!=isPlaying){
			this.playingIndex = playingIndex;
			this.isPlaying = isPlaying;
			notifyDataSetChanged();
		}
	}

	/**
	 * Always triggers a redraw, even if the value is unchanged.
	 */
	public void setShowProgress(boolean show){
		this.showProgress = show;
		notifyDataSetChanged();
	}

	class LiveChannelHolder {
		TextView nameView;
		TextView fmView;
		ImageView playButton;
		TextView playTextView;
		ImageView statusImage;
		View loadingView;
	}
}
