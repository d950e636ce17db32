/*
 * Shows the header row of a home page group as one of two alternative layouts, chosen by the
 * group's numeric class string. bindData keeps the group in mData. It then shows the general
 * header (icon, title and an optional "more" link), the class-9 header (icon, title, a left area
 * and a take-picture button), or neither. onClick reads mData later to decide where each tap goes,
 * so taps act on whichever group was bound last.
 */
package com.jalrirex.view.homepage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.activity.BigImageListActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.HomePageRecyclerGroup;
import com.jalrirex.readilyshoot.adpter.BaseViewHolder;
import com.jalrirex.readilyshoot.img.camera.CameraActivity;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.jump.JumpRouter;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

public class HomeAggregationViewGroup extends BaseViewHolder<HomePageRecyclerGroup> implements View.OnClickListener {
    private ImageView mImageView;
    private TextView mTitleTv;
    private TextView mMoreTv;
    private View mRootView;
    private HomePageRecyclerGroup mData;
    /**
     * Page label passed to JumpRouter; the class-4 "more" branch appends a suffix to it.
     */
    private String pageName = "首页_推荐";
    /**
     * Views of the class-9 header; mRootView and its children form the general header, and at most
     * one of the two roots is made visible by a bind.
     */
    private View mRootView9;
    private TextView mToTakePic;
    private View mLeftView;
    private ImageView mImageView9;
    private TextView mTitleTv9;

    public HomeAggregationViewGroup(Context context, ViewGroup root) {
        super(context, R.layout.home_page_recycler_view_group, root);
    }

    @Override
    public void findView() {
        mRootView = itemView.findViewById(R.id.root_layout);
        mImageView = (ImageView) itemView.findViewById(R.id.image_view);
        mTitleTv = (TextView) itemView.findViewById(R.id.title_tv);
        mMoreTv = (TextView) itemView.findViewById(R.id.more_tv);
        mMoreTv.setOnClickListener(this);

        mRootView9 = itemView.findViewById(R.id.root_layout_9);
        mToTakePic = (TextView) itemView.findViewById(R.id.to_take_pic);
        mLeftView = itemView.findViewById(R.id.top_left_layout);
        mImageView9 = (ImageView) itemView.findViewById(R.id.image_view_9);
        mTitleTv9 = (TextView) itemView.findViewById(R.id.title_tv_9);
        mToTakePic.setOnClickListener(this);
        mLeftView.setOnClickListener(this);
    }

    @Override
    public void bindData(int position, HomePageRecyclerGroup data) {
        // A null group or class changes nothing, so the views keep the state of the previous bind
        // and mData still refers to the previous group.
        if (ObjTool.isNotNull(data) && ObjTool.isNotNull(data.getApp_index_class())) {
            mData = data;
            String type = data.getApp_index_class();
            // The class must be a decimal integer string, since Integer.parseInt throws
            // NumberFormatException for anything else.
            switch (Integer.parseInt(type)) {
                case 1:
                    mRootView9.setVisibility(View.GONE);
                    mRootView.setVisibility(View.GONE);
                    break;
                case 2:
                    initTitle();
                    break;
                case 3: //今日话题
                    initTitle();
                    break;
                case 4://看度活动
                    initTitle();
                    break;
                case 5://看你美
                    initTitle();
                    break;
                case 9:
                    initTitleAppClass9();
                    break;
                default:
                    // Unlisted classes of 31 or more get the general header, and lower unlisted
                    // ones hide both headers. For example, "30" parses to 30, fails the >= 31 test
                    // and leaves the row with no header.
                    if (ObjTool.isNotNull(data.getApp_index_class()) && Integer.parseInt(data.getApp_index_class()) >= 31) {
                        initTitle();
                    } else {
                        mRootView9.setVisibility(View.GONE);
                        mRootView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    private void initTitleAppClass9() {
        // Showing the class-9 root also hides the general one, so a recycled holder never keeps
        // both headers visible.
        mRootView9.setVisibility(View.VISIBLE);
        mRootView.setVisibility(View.GONE);
        ImageLoader2.getInstance().displayImage(context, mImageView9, mData.getIcon(), R.drawable.index_icon_spjx_normal);
        mTitleTv9.setText(mData.getTitle() == null ? "" : mData.getTitle());
    }

    private void initTitle() {
        mRootView.setVisibility(View.VISIBLE);
        mRootView9.setVisibility(View.GONE);
        ImageLoader2.getInstance().displayImage(context, mImageView, mData.getIcon(), R.drawable.index_icon_spjx_normal);
        mTitleTv.setText(mData.getTitle() == null ? "" : mData.getTitle());
        // The "more" link is shown only when the group has more text; otherwise GONE removes it
        // from the layout.
        if (ObjTool.isNotNull(mData.getMore_text())) {
            mMoreTv.setText(mData.getMore_text());
            mMoreTv.setVisibility(View.VISIBLE);
        } else {
            mMoreTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_layout:
                // The top-left area jumps with the switch type alone and passes no switch values,
                // unlike the "more" link.
                if (ObjTool.isNotNull(mData) && ObjTool.isNotNull(mData.getSwitch_type())) {
                    JumpRouter.jumpBySwitchType(context,mData.getSwitch_type(),null,pageName, "", false,null);
                }
                break;
            case R.id.to_take_pic:
                TranTool.toAct(context, CameraActivity.class);
                break;
            case R.id.more_tv:
                // Class "4" opens the image list with an empty category id and a fixed title
                // instead of following the group's switch type.
                if ("4".equals(mData.getApp_index_class())) {
                    Bundle b = new Bundle();
                    b.putSerializable("catId", "");
                    b.putSerializable("title", "看度活动");
                    b.putString("pageName", pageName + "_看度活动");
                    TranTool.toAct(context, BigImageListActivity.class, b);
                } else {
                    if (ObjTool.isNotNull(mData) && ObjTool.isNotNull(mData.getSwitch_type()) && ObjTool.isNotNull(mData.getSwitch_value())) {
                        // Switch values are stored as one string joined by ";;", so "12;;abc" is
                        // passed on as {"12", "abc"}.
                        JumpRouter.jumpBySwitchType(context, mData.getSwitch_type(), mData.getSwitch_value().split(";;"), pageName, "", false, null);
                    }
                }
                break;
        }
    }
}
