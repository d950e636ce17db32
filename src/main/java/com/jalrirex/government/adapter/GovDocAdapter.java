/*
 * Shows each GovAffairCategoryBean as a banner row whose image comes from its mob_image field. The
 * banner is sized on every bind from the screen width, at a fixed aspect ratio. Rows are reused
 * through a holder kept in the view's tag.
 */
package com.jalrirex.government.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrirex.app.R;
import com.jalrirex.government.model.GovAffairCategoryBean;
import com.jalrirex.util.ImageLoader2;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.List;

public class GovDocAdapter extends BaseAdapter {
    private Context context;
    private List<GovAffairCategoryBean> categories;

    public GovDocAdapter(Context mContext, List<GovAffairCategoryBean> mDataList) {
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
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DocViewHolder itemViewHolder;

        GovAffairCategoryBean itemData = categories.get(i);
        if (!ObjTool.isNotNull(view)) {
            // With a null parent, the layout_ attributes on the row's root are ignored, and the
            // list applies its default params.
            view = LayoutInflater.from(context).inflate(R.layout.item_gov_doc, null);
            itemViewHolder = new DocViewHolder(view);
            view.setTag(itemViewHolder);
        } else {
            itemViewHolder = (DocViewHolder) view.getTag();
        }
        // The cast requires the image's parent in item_gov_doc to be a RelativeLayout. Width is
        // the screen width minus the dp30 dimension, and height keeps a 353:112 ratio. Example: a
        // 1080px screen with dp30 at 90px gives width 990 and height 990*112/353=314. Multiplying
        // before dividing keeps the integer result from being cut short.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemViewHolder.imageView.getLayoutParams();
        params.width  = PhoneUtil.getDMWidth(context) - (int)context.getResources().getDimension(R.dimen.dp30);
        params.height = params.width * 112 / 353;
        itemViewHolder.imageView.setLayoutParams(params);

        // An empty image clears the row's earlier load and shows the default banner.
        ImageLoader2.getInstance().displayImage(context, itemViewHolder.imageView, itemData.getMob_image(), R.drawable.def_img_gov_banner);
        return view;
    }

    public static class DocViewHolder {
        private ImageView imageView;

        public DocViewHolder(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.item_gov_doc_category_img);
        }
    }
}
