/*
 * Shows one category as a featured tile plus a row of smaller tiles. The first content item fills
 * fixed views from the layout, and each later item is inflated into its own tile and added to
 * container. fillContent rebuilds the extra tiles on every loadData and records all tiles in
 * views, where index i matches mList position i. Each tile's tag holds that index, and the shared
 * click listener uses it to route the item. isCDTV5, set only by its own constructor, switches the
 * header style and the screen opened by "more".
 */
package com.jalrirex.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.activity.DemandHomeActivity;
import com.jalrirex.activity.ZhuantiSmallNew;
import com.jalrirex.app.R;
import com.jalrirex.model.Category;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.jump.JumpRouter;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 第五视频适用
 * 编辑精选-栏目
 */

public class VideoChoiceViewP3 extends LinearLayout implements View.OnClickListener
{
    private View mView;

    private Context mContext;

    protected TextView tvCount;

    protected  LinearLayout llContent;

    protected TextView tvContent;

    protected TextView tvLong;

    protected LinearLayout bottomLayout;

    protected ImageView ivMiddle;

    private TextView mTitle;

    private LinearLayout mMore;

    private ImageView mTopLeftImage;

    // 传递参数
    private Category data;

    private List<ContentStruct> mList = new ArrayList<>();

    protected LinearLayout container;

    protected ImageView top_left_line;

    /**
     * Only the two-argument constructor sets this; the other constructors leave it false.
     */
    private boolean isCDTV5;

    public VideoChoiceViewP3(Context context)
    {
        this(context, null);
    }

    public VideoChoiceViewP3(Context context, AttributeSet attrs)
    {
        this(context,attrs,0);
    }

    public VideoChoiceViewP3(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    public VideoChoiceViewP3(Context context, boolean isCDTV5)
    {
        super(context);
        this.isCDTV5 = isCDTV5;
        init(context);
    }

    private void init(Context context)
    {
        mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.view_video_choice_p3, this);
        top_left_line = (ImageView) mView.findViewById(R.id.top_left_line);

        mTopLeftImage = (ImageView) mView.findViewById(R.id.top_left_image);

        mTitle = (TextView) mView.findViewById(R.id.title);

        mMore = (LinearLayout) mView.findViewById(R.id.more);

        ivMiddle = (ImageView) mView.findViewById(R.id.iv_mid);

        tvContent = (TextView) mView.findViewById(R.id.content);

        container = (LinearLayout) mView.findViewById(R.id.container);

        tvLong = (TextView) mView.findViewById(R.id.video_long);

        tvCount = (TextView) mView.findViewById(R.id.count);
        llContent = findViewById(R.id.ll_content);
        bottomLayout = findViewById(R.id.bottom_layout);

        mMore.setOnClickListener(this);
    }

    /**
     * The category is stored even when it is null or has no list, and in that case the view is
     * hidden and the old tiles remain.
     */
    public void loadData(Category data)
    {
        this.data = data;
        if (ObjTool.isNotNull(data) && ObjTool.isNotNull(data.getLists()))
        {
            if (isCDTV5)
            {
                top_left_line.setVisibility(View.VISIBLE);
                mTopLeftImage.setVisibility(View.GONE);
                mTitle.setTextColor(getResources().getColor(R.color.b_blue));
                mTitle.setText(data.getCatname());
            }else {
                top_left_line.setVisibility(View.GONE);
                mTopLeftImage.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(mContext, mTopLeftImage, data.getApp_icon(), R.drawable.transparent);
                mTitle.setText(data.getCatname());
            }

            mList.clear();
            mList.addAll(data.getLists());
            fillContent();
            setVisibility(View.VISIBLE);
        }
        else
        {
            setVisibility(View.GONE);
        }
    }

    /**
     * Tiles from the last fill, indexed like mList; entry 0 is always llContent when the list is
     * non-empty.
     */
    private List<View> views = new ArrayList<>();

    private void fillContent() {
        // Removes only the inflated tiles. llContent belongs to the layout and must stay, so it is
        // skipped.
        for (View old : views) {
            if (old != this.llContent) {
                this.container.removeView(old);
            }
        }
        views.clear();
        for (int i = 0; i < mList.size(); i++) {
            ContentStruct mContentStruct = mList.get(i);
            String video_length = mContentStruct.getVideo_length_txt();
            String viewCount = mContentStruct.getViews();
            // The first item reuses the fixed featured views instead of inflating a tile.
            if (i == 0) {
                ImageLoader2.getInstance().displayImage(mContext, ivMiddle, mContentStruct.getThumb(), R.drawable.default_img_conlist);
                tvContent.setText(mContentStruct.getTitle());
                this.llContent.setTag(Integer.valueOf(i));
                views.add(this.llContent);
                // Length and view count are each hidden when empty, and their bar is hidden only
                // when both are empty.
                if (TextUtils.isEmpty(video_length)) {
                    this.tvLong.setVisibility(GONE);

                } else {
                    this.tvLong.setText(video_length);
                }

                if (TextUtils.isEmpty(viewCount)) {
                    this.tvCount.setVisibility(GONE);
                } else {
                    this.tvCount.setText(viewCount);

                }

                if (TextUtils.isEmpty(video_length) && TextUtils.isEmpty(viewCount)) {
                    bottomLayout.setVisibility(GONE);
                }

            } else {
                View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_video_p3, null);
                ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                // This local bottomLayout is this tile's own bar, so the check below hides that
                // tile's bar.
                LinearLayout bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
                TextView tvLong = (TextView) view.findViewById(R.id.video_long);
                TextView tvCount = (TextView) view.findViewById(R.id.count);
                ImageLoader2.getInstance().displayImage(mContext, ivIcon, mContentStruct.getThumb(), R.drawable.default_img_conlist);
                tvTitle.setText(mContentStruct.getTitle());
                // Width 0 with weight 1 makes the inflated tiles share the row width equally, with
                // wrap-content height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                params.weight = 1;
                params.width = 0;
                // Only the tile for index 2 gets a left margin, as space between it and the tile
                // before.
                if (i == 2) {
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp3);
                }
                view.setTag(Integer.valueOf(i));
                views.add(view);
                this.container.addView(view, params);

                if (TextUtils.isEmpty(video_length)) {
                    tvLong.setVisibility(GONE);

                } else {
                    tvLong.setText(video_length);
                }

                if (TextUtils.isEmpty(viewCount)) {
                    tvCount.setVisibility(GONE);

                } else {
                    tvCount.setText(viewCount);

                }

                if (TextUtils.isEmpty(video_length) && TextUtils.isEmpty(viewCount)) {
                    bottomLayout.setVisibility(GONE);
                }

            }
            // Works for every index because views received exactly one entry per item in order
            // before this line.
            views.get(i).setOnClickListener(clickListener);
        }

    }

    View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the boxed index set in fillContent, e.g. tag 2 opens mList.get(2); an
            // empty page name is passed.
            int tag = (int) v.getTag();
            ContentStruct bean = mList.get(tag);
            JumpRouter.onContentClick(mContext, bean, "", "列表");
        }
    };

    @Override
    public void onClick(View v)
    {
        // The bundle is always created here, so the plain branch gets an empty bundle when no
        // category is loaded.
        Bundle bundle = null;
        switch (v.getId())
        {
            case R.id.more:
                bundle = new Bundle();
                if (ObjTool.isNotNull(data))
                {
                    bundle.putString("SELECT_CATID", data.getCatid());
                }
                // With isCDTV5 the category opens in ZhuantiSmallNew with its id, title and a page
                // name built from the category name, and a click event with the same label is
                // logged. Otherwise DemandHomeActivity opens with only SELECT_CATID.
                if (isCDTV5) {
                    OnClickInfo onClickInfo = new OnClickInfo();
                    bundle.putString("catId",data.getCatid());
                    bundle.putString("menu_id",data.getCatid());
                    bundle.putString("title",data.getCatname());
                    bundle.putString("pageName","第五视频_推荐_" + data.getCatname());
                    TranTool.toAct(mContext, ZhuantiSmallNew.class, bundle);
                    onClickInfo.setLabel("第五视频_推荐_" + data.getCatname());
                    MATool.getInstance().sendActionLog(mContext, "第五视频_推荐", "btn_click", JSONHelper.toJSON(onClickInfo));
                } else {
                    TranTool.toAct(mContext, DemandHomeActivity.class, bundle);
                }
                break;
        }
    }

}
