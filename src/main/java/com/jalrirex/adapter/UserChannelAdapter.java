/*
 * Backs the "my channels" grid of the channel management dialog over a list the caller owns and
 * keeps using. In edit mode each channel that is not fixed shows a delete icon. The caller marks a
 * channel with setRemovePosition, which blanks its cell, and then drops it with remove.
 * DragGridNew reorders channels through exchange and toggles edit mode through setEditMode. Unlike
 * ChannelUserAdapter, nothing records whether the list changed.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.ChannelEntity;
import com.jalrirex.view.DragGridNew;

import java.util.List;

/**
 * 我的频道 (频道管理弹窗): 添加、编辑模式下删除、拖动排序; 固定频道不可移动
 */
public class UserChannelAdapter extends BaseAdapter implements DragGridNew.DragAdapter {
    /** 最后一项是否可见 (添加动画进行时隐藏) */
    private boolean isVisible = true;
    /** 要删除的position */
    private int remove_position = -1;
    /**
     * Delete icons show only while this is true; setEditMode redraws the grid.
     */
    private boolean editMode;
    private final List<ChannelEntity> channelList;
    private final Context context;

    public UserChannelAdapter(Context context, List<ChannelEntity> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    public ChannelEntity getChannel(int position) {
        return channelList != null && position >= 0 && position < channelList.size() ? channelList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.channel_item_new, parent, false);
        TextView itemText = (TextView) view.findViewById(R.id.text_item);
        ImageView deleteIcon = (ImageView) view.findViewById(R.id.icon_delete);
        ChannelEntity channel = getChannel(position);
        itemText.setText(channel.getName());
        boolean fixed = "1".equals(channel.getFixed());
        deleteIcon.setVisibility(editMode && !fixed ? View.VISIBLE : View.GONE);
        // A blanked cell shows neither text nor delete icon. This applies to the last cell while
        // an add animation hides it and to the cell marked for removal.
        if ((!isVisible && position == channelList.size() - 1) || position == remove_position) {
            itemText.setText("");
            deleteIcon.setVisibility(View.GONE);
        }
        return view;
    }

    public List<ChannelEntity> getChannelList() {
        return channelList;
    }

    public void addItem(ChannelEntity channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setLastItemVisible(boolean visible) {
        // Does not redraw; the new value shows at the grid's next notifyDataSetChanged or redraw.
        isVisible = visible;
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setRemovePosition(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    public void remove() {
        // A mark that is -1 or out of range removes nothing, and the mark is cleared either way.
        // The fixed flag is not checked here; getView checks it only to decide whether the delete
        // icon shows.
        if (remove_position > -1 && remove_position < channelList.size()) {
            channelList.remove(remove_position);
        }
        remove_position = -1;
        notifyDataSetChanged();
    }

    @Override
    public boolean exchange(int from, int to) {
        // Both indexes are checked against the old size, so after the removal the insert at to
        // stays in range.
        if (from < 0 || to < 0 || from >= getCount() || to >= getCount()) return false;
        // Fixed channels ("1") neither move nor take another channel's place. A move shifts the
        // cells between from and to by one: [A,B,C] with exchange(0,2) gives [B,C,A].
        if ("1".equals(channelList.get(from).getFixed()) || "1".equals(channelList.get(to).getFixed())) return false;
        channelList.add(to, channelList.remove(from));
        notifyDataSetChanged();
        return true;
    }
}
