/*
 * Lists GovAffairContentBean items with only their titles shown, one item_gov_affair row each.
 * Rows are reused through a holder kept in the view's tag, so the title view is looked up only
 * when a row is first inflated.
 */
package com.jalrirex.government.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.government.model.GovAffairContentBean;
import com.evnoto.util.ObjTool;

import java.util.List;

public class GovAffairContentAdapter extends BaseAdapter {

    private Context context;
    private List<GovAffairContentBean> contents;

    public GovAffairContentAdapter(Context mContext, List<GovAffairContentBean> mDataList) {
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ContentViewHolder itemViewHolder;

        GovAffairContentBean itemData = contents.get(i);
        if (!ObjTool.isNotNull(view)) {
            // With a null parent, the layout_ attributes on the row's root are ignored, and the
            // list applies its default params.
            view = LayoutInflater.from(context).inflate(R.layout.item_gov_affair, null);
            itemViewHolder = new ContentViewHolder(view);
            view.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ContentViewHolder) view.getTag();
        }
        // The title is set on every bind, which replaces the text a recycled row still holds.
        itemViewHolder.titleText.setText(itemData.getTitle());
        return view;
    }

    public static class ContentViewHolder {
        private TextView titleText;

        public ContentViewHolder(View itemView) {
            titleText = (TextView) itemView.findViewById(R.id.item_affair_title);
        }
    }
}
