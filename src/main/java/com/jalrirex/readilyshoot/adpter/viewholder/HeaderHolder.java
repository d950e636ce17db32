/*
 * Binds the top header of a list from a HeaderBean: a full-width banner whose click goes through
 * JumpRouter, and a RecyclerView of type entries. findView sets up the layout manager, the divider
 * and the banner size once per holder. bindHeader hides each part that has no data, and hides the
 * whole item when both parts are hidden.
 */
package com.jalrirex.readilyshoot.adpter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.FullyLinearLayoutManager;
import com.jalrirex.readilyshoot.ListDividerDecoration;
import com.jalrirex.readilyshoot.adpter.BaseViewHolder;
import com.jalrirex.readilyshoot.adpter.TypeListAdapter;
import com.jalrirex.readilyshoot.model.HeaderBean;
import com.jalrirex.readilyshoot.model.ReadilyShootTypeBean;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.jump.JumpRouter;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

public class HeaderHolder extends BaseViewHolder {

    private ImageView bannerView;
    private RecyclerView recyclerView;
    private TypeListAdapter typeAdapter;

    private List<ReadilyShootTypeBean> typeList = new ArrayList<>();

    @Override
    public void bindData(int pos, Object obj) {
        bindHeader(pos, (HeaderBean)obj);
    }

    public HeaderHolder(Context context, ViewGroup parent) {
        super(context, R.layout.ssp_home_top, parent);
    }

    @Override
    public void findView() {
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyvlerview);
        FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(context);
        mLayoutManager.setLayoutOrientation(0);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new ListDividerDecoration(context, 0, context.getResources().getColor(R.color.line_color_gray)));

        bannerView = (ImageView) itemView.findViewById(R.id.img_banner);
        int w = ScreenUtil2.getScreenWidth(context);
        // The height is w*80/375, so a 1080-pixel screen gives 86400/375 = 230 after integer
        // division; multiplying first keeps the fraction from being lost early.
        bannerView.setLayoutParams(new LinearLayout.LayoutParams(w, w * 80 / 375));
        bannerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void bindHeader(int adapPos, final HeaderBean bean) {
        // Everything is made visible first because a recycled holder may still carry views hidden
        // by an earlier bind.
        recyclerView.setVisibility(View.VISIBLE);
        bannerView.setVisibility(View.VISIBLE);
        itemView.setVisibility(View.VISIBLE);
        if (ObjTool.isNotNull(bean) && ObjTool.isNotNull(bean.bannerData)) {
            bannerView.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImage(context, bannerView, bean.bannerData.getThumb(), R.drawable.defaut_img_750_320);
            // The click listener captures this bean, so a tap routes the banner data that is
            // currently shown.
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpRouter.onContentClick(context, bean.bannerData, "随手拍首页", "随手拍首页广告");
                }
            });
        } else {
            bannerView.setVisibility(View.GONE);
        }
        // The type row shows only when there is more than one entry. The field's list is cleared
        // and refilled rather than replaced, so the list object handed to the adapter at creation
        // is the one updated before notifyDataSetChanged.
        if (ObjTool.isNotNull(bean.getTypeList()) && bean.getTypeList().size()>1) {
            typeList.clear();
            typeList.addAll(bean.getTypeList());
            if(typeAdapter == null){
                typeAdapter = new TypeListAdapter(context, typeList);
                recyclerView.setAdapter(typeAdapter);
            }else {
                typeAdapter.notifyDataSetChanged() ;
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        // When neither part has data, the whole header item is hidden.
        if (recyclerView.getVisibility() == View.GONE
                && bannerView.getVisibility() == View.GONE) {
            itemView.setVisibility(View.GONE);
        }
    }
}
