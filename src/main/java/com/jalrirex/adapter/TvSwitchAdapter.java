/*
 * Feeds a RecyclerView of TV or radio channel cards and marks which card is selected and whether
 * it is playing. Each card's view is handed to CardAdapterHelper when it is created, and its
 * position and the total count when it is bound. onBindViewHolder shows the two title parts; the
 * selected card shows either a running play animation with "正在直播" or the idle "点击播放" state, and
 * every other card gets the idle state. Callers move the highlight with updateSelection and learn
 * of taps through OnItemClickListener.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.view.cardview.CardAdapterHelper;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.List;

/**
 * 电视台/广播切换适配器
 */
public class TvSwitchAdapter extends RecyclerView.Adapter<TvSwitchAdapter.TvSwitchViewHolder> {
	private List<LiveItemStruct> items;
	/**
	 * The last play animation started, kept so that binding a new playing card can stop it before
	 * starting another.
	 */
	private AnimationDrawable animation;
	private Context context;
	/**
	 * Index of the highlighted card; together with playing, it decides which card animates.
	 */
	private int selectedIndex;
	private boolean playing;
	private CardAdapterHelper cardHelper = new CardAdapterHelper();

	public interface OnItemClickListener {
		void onItemClick(LiveItemStruct data, int position);
	}
	
	private OnItemClickListener itemClickListener;

	public TvSwitchAdapter(List<LiveItemStruct> items, Context context, int selectedIndex, boolean playing,OnItemClickListener itemListener) {
		this.items = items;
		this.context = context;
		this.selectedIndex = selectedIndex;
		this.playing = playing;
		this.itemClickListener = itemListener;
	}

	@Override
	public TvSwitchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diantai_switch_item, parent, false);
		cardHelper.onCreateViewHolder(parent, view);
		return new TvSwitchViewHolder(view);
	}

	@Override
	public void onBindViewHolder(TvSwitchViewHolder holder, final int position) {
		final LiveItemStruct data = items.get(position);

		// The listener is reset on every bind and captures this bind's data and position; with a
		// null listener, taps do nothing.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(data, position);
				}
			}
		});
		LogUtils.e("holder.itemView: "+holder.itemView.getMeasuredWidth());
		cardHelper.onBindViewHolder(holder.itemView,position,getItemCount());

		// Index 0 of the split title goes to the fm view and index 1 to the name view, so the
		// array needs at least two entries. Without a split, the full title fills both views.
		if (ObjTool.isNotNull(data.getTitleSplit())) {
			holder.nameText.setText( data.getTitleSplit()[1]);
			holder.fmText.setText(data.getTitleSplit()[0]);
		}else{
			holder.nameText.setText(data.getTitle());
			holder.fmText.setText(data.getTitle());
		}

		if (selectedIndex == position) {
			if (playing) {
				// The drawable set here must be an AnimationDrawable for the cast below. The
				// previously started animation is stopped before this one starts.
				holder.statusIcon.setImageResource(R.drawable.diantai_switch_play_anim_bg);
				if (animation != null) {
					animation.stop();
				}
				animation = (AnimationDrawable) holder.statusIcon.getDrawable();
				animation.start();
				
				com.jalrirex.protollib.util.LogUtils.e("zhibo: "+position);
				holder.statusText.setText("正在直播");
				holder.playPauseIcon.setSelected(true);
			} else {
				com.jalrirex.protollib.util.LogUtils.e("xuanzhong: "+position);

				// Clearing the drawable and deselecting the button resets a recycled card that may
				// have been the playing one.
				holder.statusIcon.setImageDrawable(null);
				holder.statusText.setText("点击播放");
				holder.playPauseIcon.setSelected(false);
			}
		} else {
			com.jalrirex.protollib.util.LogUtils.e("not: "+position);

			holder.statusIcon.setImageDrawable(null);
			holder.statusText.setText("点击播放");
			holder.playPauseIcon.setSelected(false);
		}
	}

	@Override
	public int getItemCount() {
		return com.jalrirex.protollib.util.ObjTool.isNotNull(items) ? items.size() : 0;
	}
	
	public LiveItemStruct getItemAt(int position){
		// Positions at or past the count give null instead of throwing.
		if(position < getItemCount()){
			return items.get(position);
		}else{
			return null;
		}
	}
	
	public void updateSelection(int selectedIndex,boolean playing){
		// Redraws only when the selection or the playing flag changes; e.g. calling
		// updateSelection(2, true) when the state is already (2, true) does nothing, while (2,
		// false) redraws every card.
		if(this.selectedIndex != selectedIndex){
			this.selectedIndex = selectedIndex;
			this.playing = playing;
			notifyDataSetChanged();
		}else if(this.playing != playing){
			this.selectedIndex = selectedIndex;
			this.playing = playing;
			notifyDataSetChanged();
		}
	}

	public class TvSwitchViewHolder extends RecyclerView.ViewHolder{
		public final TextView nameText;
		public final TextView fmText;
		public final ImageView playPauseIcon;
		public final ImageView statusIcon;
		public final TextView statusText;

		public TvSwitchViewHolder(View itemView) {
			super(itemView);
			nameText = (TextView) itemView.findViewById(R.id.channel_name);
			fmText = (TextView) itemView.findViewById(R.id.channel_fm);
			playPauseIcon = (ImageView) itemView.findViewById(R.id.channel_playpuse);
			statusIcon = (ImageView) itemView.findViewById(R.id.channel_play_status);
			statusText = (TextView) itemView.findViewById(R.id.channel_play_text);
		}
	}
}
