/*
 * Binds chat messages into a list, putting incoming messages (isComMsg true) in the left layout
 * and all others in the right layout. getItemViewType mirrors that choice with 0 and 1, so a
 * recycled row always has the layout its message needs, and getView only has to set the send time
 * and the text.
 */
package com.jalrirex.adapter.sport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.sport.SportMsgEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SportMsgAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private SimpleDateFormat dateFormat;
    private List<SportMsgEntity> messages;

    public SportMsgAdapter(Context context, List<SportMsgEntity> data) {
        this.messages = data;
        this.inflater = LayoutInflater.from(context);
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
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).isComMsg() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SportMsgEntity entity = messages.get(position);
        boolean isComMsg = entity.isComMsg();
        MsgHolder mHolder;
        if (convertView == null) {
            if (isComMsg) {
                convertView = inflater.inflate(R.layout.sport_msg_item_left, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.sport_msg_item_right, parent, false);
            }
            mHolder = new MsgHolder();
            mHolder.sendTimeTv=(TextView)convertView.findViewById(R.id.tv_sendtime);
            mHolder.userNameTv=(TextView)convertView.findViewById(R.id.tv_username);
            mHolder.chatContentTv=(TextView)convertView.findViewById(R.id.tv_chatcontent);
            convertView.setTag(mHolder);
        } else {
            mHolder = (MsgHolder) convertView.getTag();
        }
        // createdAt is in seconds; the 1000L factor converts it to milliseconds in long arithmetic
        // before the adapter's single formatter renders it.
        mHolder.sendTimeTv.setText(dateFormat.format(new Date(entity.getCreatedAt() * 1000L)));
        mHolder.chatContentTv.setText(entity.getMessage());
        return convertView;
    }

    /**
     * Child view lookups are stored as the row's tag when the row is first inflated and read back
     * when it is reused.
     */
    class MsgHolder {
        TextView sendTimeTv;
        TextView userNameTv;
        TextView chatContentTv;
    }
}
