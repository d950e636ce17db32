/*
 * Gives subclasses a shared context, the pageName and wCat strings that start out empty, and
 * helpers that show a loading view with a slide-in animation and hide it again. Each constructor
 * runs sinit before the subclass constructor body, so the animations exist by the time a subclass
 * calls showLoading.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.jalrirex.protollib.model.OnClickInfo;

public class BaseFrameLayout extends FrameLayout {
    protected Context mContext;
    protected OnClickInfo onClickInfo = new OnClickInfo();
    /**
     * 页面名称
     */
    protected String pageName = "";
    protected String wCat = "";
    protected View loadingView;
    //显示加载动画
    private TranslateAnimation mShowAnimation;
    //隐藏加载动画
    private TranslateAnimation mHideAnimation;

    public BaseFrameLayout(Context context) {
        super(context);
        sinit(context);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        sinit(context);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sinit(context);
    }

    void sinit(Context context) {
        mContext = context;
        initAnimation();
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // Slides the view in from one of its own heights above its resting place over 100 ms; the
        // hide animation runs the reverse over 300 ms.
        mShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mShowAnimation.setDuration(100);
        mHideAnimation.setDuration(300);
    }

    protected void showLoading(View loadingView) {
        // loadingView must be non-null here, unlike in disLoading.
        loadingView.startAnimation(mShowAnimation);
        loadingView.setVisibility(VISIBLE);
    }

    protected void disLoading(View loadingView) {
        // Null views and views that are already gone are left alone, so several callbacks can call
        // this for the same view.
        if (loadingView != null && loadingView.getVisibility() != GONE) {
            loadingView.setVisibility(GONE);
        }
    }
}
