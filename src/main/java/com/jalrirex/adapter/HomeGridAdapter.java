/*
 * Binds the menu entries of a Block to a grid, each cell showing an icon loaded through
 * ImageLoader2 and a name. Cells are recycled through a ViewHolder kept in the view's tag, so
 * getView rebinds both the image and the text on every call rather than relying on what the cell
 * last showed.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.Block;
import com.jalrirex.util.ImageLoader2;
import com.evnoto.util.ObjTool;

import java.util.List;

public class HomeGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Block.MenusEntity> menus;

    public HomeGridAdapter(Context context, List<Block.MenusEntity> mList){
        this.context = context;
        this.menus = mList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reads the list passed to the constructor directly, so changes made to that list appear
        // after notifyDataSetChanged.
        return menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the slot, not the menu entry, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Block.MenusEntity data = (Block.MenusEntity) getItem(position);

        ViewHolder mHolder ;
        // Child views are inflated and looked up only for a new cell; a recycled cell takes its
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_page_grid_view_item, parent, false);
            mHolder = new ViewHolder();
            mHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            mHolder.textView = (TextView) convertView.findViewById(R.id.text_view);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder)convertView.getTag();
        }

        // The icon is requested on every bind, with index_btn_bg_normal passed along as the
        // default drawable.
        ImageLoader2.getInstance().displayImage(context,mHolder.imageView,data.getIcon(),R.drawable.index_btn_bg_normal);

        // A null name clears the text, so a recycled cell does not keep the label it showed
        // before.
        if(ObjTool.isNotNull(data.getName())){
            mHolder.textView.setText(data.getName());
        } else {
            mHolder.textView.setText("");
        }

        return convertView;
    }

    /**
     * Holds a cell's image and text views between binds.
     */
    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
