/*
 * Backs the "my channels" grid of the channel management page over a list the caller owns and
 * keeps using. Callers add channels, mark one with setSelectedPosition and then drop it with
 * removeSelectedChannel, while DragGridNew reorders channels through exchange. Each of these steps
 * calls notifyDataSetChanged. The changed flag records whether any add, removal or move happened,
 * so the page can tell from hasChanged whether the list needs saving.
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
import com.jalrirex.view.DragGridNew;

import java.util.List;

/**
 * 我的频道 (频道管理页): 添加、选中后移出、拖动排序; hasChanged 报告列表是否改过
 */
public class ChannelUserAdapter extends BaseAdapter implements DragGridNew.DragAdapter {
    /** 最后一项是否可见 (添加动画进行时隐藏) */
    private boolean isVisible = true;
    /**
     * Index of the channel marked for removal; -1 means none. The cell at this index is drawn
     * without text.
     */
    private int selectedPosition = -1;
    /**
     * Set by addChannel, by a removal that happened and by a successful exchange; nothing here
     * resets it, so once true it stays true for this adapter.
     */
    private boolean changed;
    private final List<ChannelEntity> channelList;
    private final Context context;

    public ChannelUserAdapter(Context context, List<ChannelEntity> channelList) {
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
        itemText.setText(getChannel(position).getName());
        view.findViewById(R.id.icon_delete).setVisibility(View.GONE);
        // Blanking the text leaves an empty slot in two cases: the last cell while an add
        // animation hides it, and the cell marked for removal.
        if ((!isVisible && position == channelList.size() - 1) || position == selectedPosition) {
            itemText.setText("");
        }
        return view;
    }

    public List<ChannelEntity> getChannels() {
        return channelList;
    }

    public List<ChannelEntity> getChannelList() {
        return channelList;
    }

    public boolean hasChanged() {
        return changed;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void addChannel(ChannelEntity channel) {
        channelList.add(channel);
        changed = true;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void removeSelectedChannel() {
        // A selection that is -1 or out of range removes nothing and leaves changed as it was, but
        // the selection is cleared either way.
        if (selectedPosition > -1 && selectedPosition < channelList.size()) {
            channelList.remove(selectedPosition);
            changed = true;
        }
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void setEditMode(boolean editMode) {
    }

    @Override
    public boolean exchange(int from, int to) {
        if (from < 0 || to < 0 || from >= getCount() || to >= getCount()) return false;
        // Fixed channels ("1") can neither be dragged nor take another channel's place.
        if ("1".equals(channelList.get(from).getFixed()) || "1".equals(channelList.get(to).getFixed())) return false;
        // Moves rather than swaps. With [A,B,C,D], exchange(1,3) removes B to give [A,C,D], then
        // inserts it at 3 to give [A,C,D,B]. Both indexes were checked against the old size, so to
        // is at most the new size and the insert stays in range.
        channelList.add(to, channelList.remove(from));
        changed = true;
        notifyDataSetChanged();
        return true;
    }
}
