/*
 * Renders menu entries as an icon above or beside a label. Each row loads the entry's icon URL
 * through ImageLoader2 and sets the name text.
 */
package com.dralezo.adapter.menuadapter;

import android.content.Context;
import android.widget.ImageView;

import com.jalrirex.app.R;
import com.jalrirex.model.Block;
import com.jalrirex.util.ImageLoader2;
import com.gu.baselibrary.adapter.CommonAdapter;
import com.gu.baselibrary.adapter.ViewHolder;

import java.util.List;

public class MenuAdapter extends CommonAdapter<Block.MenusEntity> {

    /**
     * Kept for ImageLoader2, which takes a Context for each image load.
     */
    private Context mContext;
    public MenuAdapter(Context context, int layoutId, List<Block.MenusEntity> datas) {
        super(context, layoutId, datas);
        mContext = context;
    }

    @Override
    public void setConvert(ViewHolder viewHolder, final Block.MenusEntity menuModel) {
        // default_img_goods is passed as the placeholder image for this load.
        ImageLoader2.getInstance().display(mContext, (ImageView) viewHolder.findView(R.id.iv),menuModel.getIcon(),R.drawable.default_img_goods);
        viewHolder.setText(R.id.tv, menuModel.getName());
    }
}
