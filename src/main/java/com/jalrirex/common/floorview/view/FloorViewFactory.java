/*
 * Inflates the two kinds of row that FloorView stacks. createFloorView fills a floor's number,
 * user name, content and date from a Comments item and hides the voice, video and source sections.
 * createHideFloorView builds the placeholder for the collapsed middle floors: an arrow on the left
 * of its text and its progress bar hidden. Both methods inflate with no root, so the layout params
 * written in the XML are dropped and the container must set its own.
 */
package com.jalrirex.common.floorview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.common.floorview.Comments;

/**
 * Builds the floors of a quoted comment thread for FloorView: one floor (number, user name,
 * content, date) and the collapsed placeholder that stands for the middle floors.
 */
public class FloorViewFactory
{
    public View createFloorView(Comments cmt, ViewGroup parent)
    {
        // The inflater comes from the parent's context, so the rows take the parent's theme.
        LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null root means the root element's layout attributes are not turned into params.
        View view = inflater.inflate(R.layout.cdtv5_comment_sub_floor, null);

        ((TextView)view.findViewById(R.id.sub_floor_num)).setText(String.valueOf(cmt.getFloorNum()));
        ((TextView)view.findViewById(R.id.sub_floor_username)).setText(cmt.getUserName());
        TextView content = (TextView)view.findViewById(R.id.sub_floor_content);
        // Made visible explicitly, since the layout may start it hidden.
        content.setVisibility(View.VISIBLE);
        content.setText(cmt.getContent());
        ((TextView)view.findViewById(R.id.sub_floor_date)).setText(cmt.getDate());
        // These sections are hidden so that a quoted floor shows only its text.
        view.findViewById(R.id.fl_voice).setVisibility(View.GONE);
        view.findViewById(R.id.video_comment_layout).setVisibility(View.GONE);
        view.findViewById(R.id.sub_floor_from_layout).setVisibility(View.GONE);
        return view;
    }

    /**
     * cmt is not read; the placeholder looks the same for any thread.
     */
    public View createHideFloorView(Comments cmt, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.cdtv5_comment_hide_floor, null);

        TextView hide_text = (TextView)view.findViewById(R.id.hide_text);
        // The arrow goes on the left only; the zeros leave the other sides without a drawable.
        hide_text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.biz_tie_comment_expand_arrow, 0, 0, 0);
        hide_text.setCompoundDrawablePadding(parent.getContext().getResources().getDimensionPixelOffset(R.dimen.dp5));

        // With the progress bar hidden, the placeholder shows only its text and arrow.
        view.findViewById(R.id.hide_pb).setVisibility(View.GONE);
        return view;
    }
}
