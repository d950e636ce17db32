/*
 * Lists GovAffairContentBean items as rows with a thumbnail, a styled title and the divide_job
 * text. The title is split on spaces: its first word is drawn at the dp20 size and the remaining
 * words at dp18. Rows are reused through a holder kept in the view's tag, so every field is reset
 * on each bind.
 */
package com.jalrirex.government.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.government.model.GovAffairContentBean;
import com.jalrirex.util.ImageLoader2;
import com.evnoto.util.ObjTool;

import java.util.List;

public class GovLeaderAdapter extends BaseAdapter {
    private Context context;
    private List<GovAffairContentBean> contents;

    public GovLeaderAdapter(Context mContext, List<GovAffairContentBean> mDataList) {
        this.context = mContext;
        this.contents = mDataList;
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int i) {
        return contents.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LeaderViewHolder itemViewHolder;

        GovAffairContentBean itemData = contents.get(i);
        if (!ObjTool.isNotNull(view)) {
            // With a null parent, the layout_ attributes on the row's root are ignored, and the
            // list applies its default params.
            view = LayoutInflater.from(context).inflate(R.layout.item_gov_leader, null);
            itemViewHolder = new LeaderViewHolder(view);
            view.setTag(itemViewHolder);
        } else {
            itemViewHolder = (LeaderViewHolder) view.getTag();
        }
        // An empty thumb clears the row's earlier load and shows the default photo.
        ImageLoader2.getInstance().displayImage(context, itemViewHolder.picImage, itemData.getThumb(), R.drawable.defaut_img_320_320);
        // Cleared first, so that a recycled row does not keep an older title when this item's
        // title fails isNotNull.
        itemViewHolder.nameText.setText("");
        if (ObjTool.isNotNull(itemData.getTitle())) {
            // The first word is the name, shown larger than the rest of the title.
            String[] titles = itemData.getTitle().split(" ");
            // A single word is shown as plain text, with no size spans.
            if (titles.length == 1) {
                itemViewHolder.nameText.setText(titles[0]);
            } else if (titles.length >= 2) {
                // Rejoins the remaining words with single spaces and drops the empty pieces left
                // by repeated spaces. For example, "Name  Vice Mayor" splits into ["Name", "",
                // "Vice", "Mayor"] and becomes "Name Vice Mayor".
                String title = "";
                for (int k = 1; k < titles.length; k++) {
                    if (ObjTool.isNotNull(titles[k])) {
                        title = title + " " + titles[k];
                    }
                }
                title = titles[0] + title;

                Spannable span = new SpannableString(title);
                // AbsoluteSizeSpan takes pixels, which getDimension returns. For "Name Vice
                // Mayor", the span from 0 to 4 gets dp20, and the span from 5 to 15 gets dp18,
                // skipping the joining space at 4.
                span.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.dp20)), 0, titles[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.dp18)), titles[0].length() + 1, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemViewHolder.nameText.setText(span);
            }
        }
        // Set on every bind, so a recycled row always shows this item's text.
        itemViewHolder.descText.setText(itemData.getDivide_job());
        return view;
    }

    public static class LeaderViewHolder {
        private ImageView picImage;
        private TextView nameText, dutyText, descText;

        public LeaderViewHolder(View itemView) {
            picImage = (ImageView) itemView.findViewById(R.id.item_gov_leader_pic_img);
            nameText = (TextView) itemView.findViewById(R.id.item_gov_leader_name_txt);
            dutyText = (TextView) itemView.findViewById(R.id.item_gov_leader_duty_txt);
            descText = (TextView) itemView.findViewById(R.id.item_gov_leader_desc_txt);
        }
    }
}
