/*
 * Shows a GroupBean's text in a single TextView for a child row of a grouped list.
 */
package com.jalrirex.readilyshoot.adpter.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.adpter.BaseViewHolder;
import com.jalrirex.readilyshoot.model.GroupBean;

public class GroupChildHolder extends BaseViewHolder {

    private TextView textView;

    @Override
    public void bindData(int pos, Object obj) {
        // Any object that is not a GroupBean makes this cast throw ClassCastException.
        bindChild(pos, (GroupBean)obj);
    }

    public GroupChildHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_child, parent);
    }

    @Override
    public void findView() {
        textView = (TextView) itemView.findViewById(R.id.text);
    }

    public void bindChild(int adapPos, final GroupBean child) {
        textView.setText(child.text);
    }


}
