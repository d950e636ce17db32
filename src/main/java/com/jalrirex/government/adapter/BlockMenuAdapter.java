/*
 * Adapter for a list of Block menu entries. Each row shows the entry's name in a highlight colour
 * when its position equals selectedPosition. setSelectedPosition only stores the index, and
 * getView reads it when a row is bound, so the caller must refresh the list for the colours to
 * change.
 */
package com.jalrirex.government.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.Block;
import com.evnoto.util.ObjTool;

import java.util.List;

public class BlockMenuAdapter extends BaseAdapter {
    private Context context;
    private List<Block.MenusEntity> menus;
    /**
     * -1 matches no row, since positions start at 0, so nothing is highlighted at first.
     */
    private int selectedPosition = -1;

    public BlockMenuAdapter(Context mContext, List<Block.MenusEntity> mDataList) {
        this.context = mContext;
        this.menus = mDataList;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public Object getItem(int i) {
        return menus.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MenuViewHolder itemViewHolder;

        Block.MenusEntity itemData = menus.get(i);
        // A new row is inflated with the parent for layout params, but is not attached; a recycled
        // row reuses the holder stored in its tag.
        if (!ObjTool.isNotNull(view)) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gov_area, viewGroup, false);
            itemViewHolder = new MenuViewHolder(view);
            view.setTag(itemViewHolder);
        } else {
            itemViewHolder = (MenuViewHolder) view.getTag();
        }
        itemViewHolder.nameText.setText(itemData.getName());
        // Both branches set a colour, because a recycled row would otherwise keep the highlight of
        // the item it showed before.
        if (selectedPosition == i) {
            itemViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.gov_selected));
        } else {
            itemViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        return view;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public static class MenuViewHolder {
        private TextView nameText;

        public MenuViewHolder(View itemView) {
            nameText = (TextView) itemView.findViewById(R.id.item_gov_area_txt);
        }
    }
}
