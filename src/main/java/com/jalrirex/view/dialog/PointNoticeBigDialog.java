/*
 * Shows a full-screen transparent notice dialog with a looping frame animation, a close button and
 * a login button. A caller makes a Builder with a Context and calls create. That builds the themed
 * dialog and attaches the inflated layout, then finds the views, starts the animation and
 * registers the Builder as the click listener for both buttons. Clicks come back to the Builder,
 * which dismisses the dialog it last created; for the login button it first opens LoginActivity.
 */
package com.jalrirex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.app.R;

/**
 * 積分提示對話框（大圖）
 */
public class PointNoticeBigDialog extends Dialog {

    public PointNoticeBigDialog(Context context) {
        super(context);
    }

    public PointNoticeBigDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PointNoticeBigDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Holds the dialog and its views between create and later clicks; calling create again
     * replaces both, so clicks then act on the newest dialog.
     */
    public static class Builder implements View.OnClickListener {
        private Context mContext;
        private PointNoticeBigDialog dialog;
        private ViewGroup mRootView;
        private String mType = "1";

        public Builder(Context context) {
            this.mContext = context;
        }

        private ImageView mCloseBtn;
        private ImageView mFloatImg;
        private TextView mLoginBtnTxt;

        private ImageView mAnimationImg;
        private AnimationDrawable mAnimationDrawable;

        /**
         * 创建自定义通的dialog
         */
        public PointNoticeBigDialog create(boolean canelable) {
            dialog = new PointNoticeBigDialog(mContext, R.style.big_transparent_dialog_style);
            mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.view_point_notice_big, null);
            // Content fills the window in both directions, unlike the wrap-content height used by
            // the smaller notice dialog.
            dialog.addContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setCanceledOnTouchOutside(canelable); //点击外部是否可关闭对话框
            init();
            return dialog;
        }

        private void init() {
            initView();
            initData();
        }

        private void initView() {
            mCloseBtn = (ImageView) mRootView.findViewById(R.id.close_btn_img);
            mFloatImg = (ImageView) mRootView.findViewById(R.id.float_img);
            mLoginBtnTxt = (TextView) mRootView.findViewById(R.id.login_btn_txt);

            mAnimationImg = (ImageView) mRootView.findViewById(R.id.animation_img);
            // The image's drawable must be an AnimationDrawable or this cast throws
            // ClassCastException; start plays its frames as the drawable resource defines them.
            mAnimationDrawable = (AnimationDrawable) mAnimationImg.getDrawable();
            mAnimationDrawable.start();

            mCloseBtn.setOnClickListener(this);
            mLoginBtnTxt.setOnClickListener(this);
        }

        private void initData() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_btn_img:
                    // The close button only dismisses, while the login branch below starts
                    // LoginActivity from the Builder's context before dismissing.
                    dialog.dismiss();
                    break;
                case R.id.login_btn_txt:
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    dialog.dismiss();
                    break;
            }
        }
    }
}
