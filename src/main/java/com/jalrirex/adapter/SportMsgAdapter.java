/*
 * Shows sport chat messages in a ListView, using a left-side layout for messages whose isComMsg is
 * true and a right-side layout for the rest. The two layouts are declared as separate view types,
 * so the list only hands back a recycled row from the same side. Each row caches its text views in
 * a holder stored as the view tag.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.sport.SportMsgEntity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class SportMsgAdapter extends BaseAdapter{

    private List<SportMsgEntity> messages;
    private LayoutInflater inflater;
    private SimpleDateFormat dateFormat;

    public SportMsgAdapter(Context context, List<SportMsgEntity> data){
        this.messages = data;
        inflater = LayoutInflater.from(context);
        // Uses a fixed pattern and the Chinese locale, and is built once per adapter.
        dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, 0 and 1, because ListView keeps one
        // recycle pool per type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 selects the left layout and 1 the right; getView relies on this so that a recycled
        // convertView already has the correct side.
        return messages.get(position).isComMsg() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder mHolder;
        SportMsgEntity entity = (SportMsgEntity) getItem(position);
        boolean isComMsg = entity.isComMsg();
        // The side decides the layout only when a row is created; reused rows keep their layout,
        // which matches because recycling is per type.
        if (convertView == null) {
            if (isComMsg) {
                convertView = inflater.inflate(R.layout.feed_back_msg_item_left, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.feed_back_msg_item_right, parent, false);
            }
            mHolder = new ChatViewHolder();
            mHolder.timeText = (TextView) convertView.findViewById(R.id.tv_sendtime);
            mHolder.userNameText = (TextView) convertView.findViewById(R.id.tv_username);
            mHolder.contentText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ChatViewHolder) convertView.getTag();
        }

        // Name and message are set again on every call, including for recycled rows.
        mHolder.userNameText.setText(entity.getUsername());
        mHolder.contentText.setText(entity.getMessage());

        return convertView;
    }

    class ChatViewHolder {
        TextView timeText;
        TextView userNameText;
        TextView contentText;
    }

}
