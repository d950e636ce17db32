/*
 * A bottom bar for a detail page with back, share, refresh and close buttons. It inflates its
 * layout into itself, binds the children through ButterKnife and sends each button click to the
 * matching method of its own DetailBottomClike. Clicks are ignored while no listener is set. The
 * owner can hide share, refresh and close independently. Back has no visibility setter and keeps
 * whatever state the layout gives it. bottomLayout is bound, but no method here uses it.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.evnoto.util.ObjTool;

/***
 * 详情页底部操作条（返回、分享、刷新、关闭）。
 *
 */
public class DetailBottomView3 extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    @Bind(R.id.share_btn)
    ImageView shareBtn;
    @Bind(R.id.refresh_btn)
    ImageView refreshBtn;
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    @Bind(R.id.close_btn)
    ImageView closeBtn;
    /**
     * Nullable listener; each of the four onClick branches checks it before calling.
     */
    private DetailBottomClike detailBottomClike;

    public DetailBottomView3(Context context) {
        super(context);
        init(context);
    }

    public DetailBottomView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailBottomView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Attaches the layout to this bar; the returned view is the bar itself, which ButterKnife
        // then binds.
        View view = LayoutInflater.from(mContext).inflate(R.layout.detail_botton_layout3, this);
        ButterKnife.bind(view);

        // All four buttons share this bar as their click listener, and onClick tells them apart by
        // id.
        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    public void setClickListener(DetailBottomClike clickLenser) {
        this.detailBottomClike = clickLenser;
    }

    /***
     * 设置分享是否可用。
     */
    public void setShareEnable(boolean isEnable) {
        if (isEnable) {
            // VISIBLE and GONE are the constants inherited from View, the same values
            // DetailBottomView reads through View.VISIBLE.
            shareBtn.setVisibility(VISIBLE);
        } else {
            shareBtn.setVisibility(GONE);
        }
    }

    /***
     * 设置刷新是否可用。
     */
    public void setRefreshEnable(boolean isEnable) {
        if (isEnable) {
            refreshBtn.setVisibility(VISIBLE);
        } else {
            refreshBtn.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only these four ids are handled; any other view id does nothing.
        switch (v.getId()) {
            case R.id.back_btn:
                if (ObjTool.isNotNull(detailBottomClike)) {
                    detailBottomClike.back();
                }
                break;
            case R.id.close_btn:
                if (ObjTool.isNotNull(detailBottomClike)) {
                    detailBottomClike.doClose();
                }
                break;
            case R.id.refresh_btn:
                if (ObjTool.isNotNull(detailBottomClike)) {
                    detailBottomClike.doRefresh();
                }
                break;
            case R.id.share_btn:
                if (ObjTool.isNotNull(detailBottomClike)) {
                    detailBottomClike.doShear();
                }
                break;
        }
    }

    /***
     * 设置关闭按钮是否可用。
     */
    public void setCloseEnable(boolean isEnable) {
        // Hiding close with GONE also removes its space from the layout; back and the other
        // buttons are unaffected.
        if (isEnable) {
            closeBtn.setVisibility(VISIBLE);
        } else {
            closeBtn.setVisibility(GONE);
        }
    }

    /**
     * Four callbacks, one for each clickable button; doClose and back are separate actions for
     * different buttons.
     */
    public interface DetailBottomClike {
        public void back();

        public void doShear();// 分享操作

        public void doRefresh();//刷新页面

        public void doClose();//关闭页面
    }
}
