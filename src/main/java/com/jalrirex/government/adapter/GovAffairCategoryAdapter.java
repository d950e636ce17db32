/*
 * Lists GovAffairCategoryBean items as numbered rows, each showing its position and the category
 * name. Each row is inflated once and then reused through a holder kept in its tag, so
 * findViewById runs only when a row is created.
 */
package com.jalrirex.government.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.government.model.GovAffairCategoryBean;
import com.evnoto.util.ObjTool;

import java.util.List;

public class GovAffairCategoryAdapter extends BaseAdapter {
    private Context context;
    private List<GovAffairCategoryBean> categories;

    public GovAffairCategoryAdapter(Context mContext, List<GovAffairCategoryBean> mDataList) {
        this.context = mContext;
        this.categories = mDataList;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CategoryViewHolder itemViewHolder;

        GovAffairCategoryBean itemData = categories.get(i);
        if (!ObjTool.isNotNull(view)) {
            // With a null parent, the layout_ attributes on the row's root are ignored, and the
            // list applies its default params.
            view = LayoutInflater.from(context).inflate(R.layout.item_gov_affair_category, null);
            itemViewHolder = new CategoryViewHolder(view);
            view.setTag(itemViewHolder);
        } else {
            itemViewHolder = (CategoryViewHolder) view.getTag();
        }
        // Numbering starts at 1, so position 0 shows "1"; the + "" turns the int into text.
        itemViewHolder.indexText.setText((i + 1) + "");
        itemViewHolder.titleText.setText(itemData.getCatname());
        return view;
    }

    public static class CategoryViewHolder {
        private TextView indexText, titleText;

        public CategoryViewHolder(View itemView) {
            indexText = (TextView) itemView.findViewById(R.id.item_id_txt);
            titleText = (TextView) itemView.findViewById(R.id.item_category_title_txt);
        }
    }
}
