/*
 * Shows channel names, inflating a new channel_item_new view for each getView call. Rows are
 * blanked at remove_position, which setRemove sets and remove consumes and resets to -1. Rows are
 * also blanked at hide_position, but only while isVisible is false. insertChannel puts a new
 * channel ahead of the first existing one with a smaller numeric sort, then stores that index in
 * hide_position.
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

public class ChannelNewAdapter extends BaseAdapter {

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
	public ChannelNewAdapter(Context context, List<ChannelEntity> channels) {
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
		// Null is returned only for a null or empty list; other bad positions throw from List.get.
		return (null != channels && channels.size() != 0) ? channels
				.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new view is inflated on every call.
		View view = LayoutInflater.from(context).inflate(
				R.layout.channel_item_new, parent, false);
		item_text = (TextView) view.findViewById(R.id.text_item);
		ChannelEntity channel = getChannel(position);
		item_text.setText(channel.getName() + "");
		LogUtils.e("name: "+channel.getName() + ",sort: "+channel.sort);
		// Blanking the text keeps the row in place, whether the row is hidden or marked for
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
		// Example: with sorts 9, 5, 2 and a new item of sort 3, 3 > 9 and 3 > 5 fail, and 3 > 2
		// holds at i=2, so the item lands before 2 at index 2. When no existing sort is smaller,
		// it goes to the end. A non-integer sort string returns the list size without inserting. A
		// null list returns 0 and leaves hide_position at 0.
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
		// Removal needs a prior setRemove. Resetting to -1 prevents a repeat removal and stops the
		// blanking in getView.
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
		// Swaps the list without notifyDataSetChanged; the change shows on the next refresh.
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
		// Changes only the flag; the hidden row updates on the next redraw.
		isVisible = visible;
	}

}
