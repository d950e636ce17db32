/*
 * Shows a list of channel names, inflating a new channel_item view on every call to getView. Two
 * positions blank a row's text. remove_position is set by setRemove and consumed by remove.
 * hide_position is blanked only while isVisible is false. insertChannel places a new channel by
 * its numeric sort string and records the chosen index in hide_position, which ties insertion to
 * that blanking.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.ChannelEntity;
import com.evnoto.util.LogUtils;

import java.util.List;

public class ChannelAdapter2 extends BaseAdapter {

	/** 是否可见 */
	boolean isVisible = true;
	/** 要删除的position */
	public int remove_position = -1;
	/** 不可见时隐藏文字的position */
	public int hide_position = 0;
	public List<ChannelEntity> channels;
	private Context context;
	private TextView item_text;

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param channels
	 */
	public ChannelAdapter2(Context context, List<ChannelEntity> channels) {
		this.context = context;
		this.channels = channels;
	}

	public int getCount() {
		// A null list counts as empty.
		return (null == channels) ? 0 : channels.size();
	}

	public Object getItem(int position) {
		return getChannel(position);
	}

	public ChannelEntity getChannel(int position) {
		// Returns null only when the list is null or empty; any other out-of-range position throws
		// from List.get.
		return (null != channels && channels.size() != 0) ? channels
				.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated each time and convertView is never reused; item_text ends up
		// holding the last row built.
		View view = LayoutInflater.from(context).inflate(
				R.layout.channel_item, parent, false);
		item_text = (TextView) view.findViewById(R.id.text_item);
		ChannelEntity channel = getChannel(position);
		item_text.setText(channel.getName() + "");
		LogUtils.e("name: "+channel.getName() + ",sort: "+channel.sort);
		// The row stays in place with empty text, for the hidden slot and for the slot marked for
		// removal.
		if (!isVisible && (position == hide_position)) {
			item_text.setText("");
		}
		if (remove_position == position) {
			item_text.setText("");
		}
		
		
    	
		return view;
	}

	/**
	 * 获取频道列表
	 * 
	 * @return
	 */
	public List<ChannelEntity> getChannels() {
		return channels;
	}

	/**
	 * 添加频道
	 */
	public void addChannel(ChannelEntity item) {
		channels.add(item);
		notifyDataSetChanged();
	}

	/**
	 * 设置删除的position
	 */
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}
	
	/**
	 * 插入频道
	 * @param item
	 */
	public int insertChannel(ChannelEntity item){
		// Example: with sorts 30, 20, 10 and a new item of sort 25, the loop stops at i=1 because
		// 25 > 20, so the item goes between 30 and 20 and 1 is returned. If no existing sort is
		// smaller, the item is appended at the list size. If a sort string is not an integer, the
		// list size is returned with no insert and no change to hide_position. A null list returns
		// 0.
		int pos = 0;
		
		if(null != channels){
			pos = channels.size();
			try {
				for(int i = 0; i < channels.size(); i++){
					if(Integer.parseInt(item.sort) > Integer.parseInt(channels.get(i).sort)){
						pos = i;
						break;
					}
				}
				hide_position = pos;
				channels.add(pos, item);
				notifyDataSetChanged();
			} catch (NumberFormatException e) {
				return pos;
			}
		}
		hide_position = pos;
		return pos;
	}
	
	/**
	 * 移除频道
	 */
	public void remove() {
		// Acts only after setRemove has recorded a position. Resetting to -1 stops a second call
		// from removing another item and stops getView blanking that slot.
		if (remove_position > -1) {
			channels.remove(remove_position);
			remove_position = -1;
			notifyDataSetChanged();
		}
	}

	/**
	 * 设置频道列表
	 * 
	 * @param channels
	 */
	public void setListDate(List<ChannelEntity> channels) {
		// Does not call notifyDataSetChanged, so the view shows the new list only after a later
		// refresh.
		this.channels = channels;
	}

	/**
	 * 获取频道是否可见
	 * 
	 * @return
	 */
	public boolean isVisible() {
		return isVisible;
	}

	/**
	 * 设置频道是否可见
	 * 
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		// Does not refresh, so the blank at hide_position appears or disappears only on the next
		// redraw.
		isVisible = visible;
	}

}
