/*
 * Shows a GroupBean as a group row: its text goes in a TextView and its iconId drawable goes in an
 * ImageView.
 */
package com.jalrirex.readilyshoot.adpter.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.adpter.BaseViewHolder;
import com.jalrirex.readilyshoot.model.GroupBean;

public class GroupHolder extends BaseViewHolder {

    private ImageView iconView;
    private TextView titleView;

    @Override
    public void bindData(int pos, Object obj) {
        // Any object that is not a GroupBean makes this cast throw ClassCastException.
        bindGroup(pos, (GroupBean)obj);
    }

    public GroupHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_group, parent);
    }

    @Override
    public void findView() {
        titleView = (TextView) itemView.findViewById(R.id.text);
        iconView = (ImageView) itemView.findViewById(R.id.img);
    }

    public void bindGroup(int adapPos, final GroupBean group) {
        titleView.setText(group.text);
        // iconId is passed on as a drawable resource id.
        iconView.setImageResource(group.iconId);
    }


}
