/*
 * Lists the child menus of a Block as column_children_menu_view rows, each showing only the menu
 * name in one text view. A holder in the view tag keeps that text view, so recycled rows skip the
 * lookup.
 */
package com.jalrirex.adapter;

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

/**
 * 栏目子栏目适配器
 */
public class ColumnMenuAdapter extends BaseAdapter {

    private List<Block.MenusEntity> menus = null;
    private Context context = null;

    public ColumnMenuAdapter(Context context, List<Block.MenusEntity> data) {
        menus = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows. getItem returns the position rather than the entry, so a
        // caller that needs the MenusEntity must index its own list.
        return ObjTool.isNotNull(menus) ? menus.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Block.MenusEntity MenusEntity = menus.get(position);
        ColumnMenuViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.column_children_menu_view, parent, false);
            holder = new ColumnMenuViewHolder();
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ColumnMenuViewHolder) convertView.getTag();
        }
        holder.contentView.setText(MenusEntity.getName());
        return convertView;
    }

    private class ColumnMenuViewHolder {
        TextView contentView = null;
    }

}
