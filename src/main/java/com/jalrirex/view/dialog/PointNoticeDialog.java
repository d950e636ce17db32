/*
 * Shows a notice dialog with a close button and a login button, whose picture, message text and
 * spacing depend on a type string. A caller makes a Builder and calls create with the
 * outside-touch flag and FLOAT_TYPE_BROWSE or FLOAT_TYPE_ACTION. create stores the type, builds
 * the themed dialog and attaches the inflated layout, then finds the views and registers the
 * Builder for clicks before initData applies the type. Clicks return to the Builder, which
 * dismisses the dialog it last created; for the login button it first opens LoginActivity.
 */
package com.jalrirex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.app.R;
import com.jalrirex.util.ImageLoader2;

/**
 * 積分提示對話框
 */
public class PointNoticeDialog extends Dialog {

    /**
     * These two strings are the only values initData handles; any other type leaves the image,
     * text and margins as the layout defines them.
     */
    public static final String FLOAT_TYPE_BROWSE = "float_type_browse"; // 參與瀏覽
    public static final String FLOAT_TYPE_ACTION = "float_type_action";// 參與分享

    public PointNoticeDialog(Context context) {
        super(context);
    }

    public PointNoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PointNoticeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder implements View.OnClickListener {
        private Context mContext;
        private PointNoticeDialog dialog;
        private ViewGroup mRootView;
        /**
         * Overwritten by every create call before initData reads it, so this initial value never
         * reaches the switch.
         */
        private String mType = "1";

        public Builder(Context context) {
            this.mContext = context;
        }

        private ImageView mCloseBtn;
        private ImageView mFloatImg;
        private TextView mMsgTxt;
        private TextView mLoginBtnTxt;

        private LinearLayout.LayoutParams mImgLayoutParams;
        private LinearLayout.LayoutParams mMsgLayoutParams;
        private LinearLayout.LayoutParams mBtnLayoutParams;

        private int mImgID;

        /**
         * 创建自定义通的dialog
         */
        public PointNoticeDialog create(boolean canelable, String type) {
            mType = type;
            dialog = new PointNoticeDialog(mContext, R.style.translucence_dialog_style);
            mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.view_point_notice, null);
            // The content is as wide as the window but only as tall as the inflated layout needs.
            dialog.addContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
            mMsgTxt = (TextView) mRootView.findViewById(R.id.msg_txt);
            mLoginBtnTxt = (TextView) mRootView.findViewById(R.id.login_btn_txt);

            mCloseBtn.setOnClickListener(this);
            mLoginBtnTxt.setOnClickListener(this);
        }

        private void initData() {
            // A switch on a String throws NullPointerException when mType is null, and a value
            // matching neither constant falls through with no change.
            switch (mType) {
                case FLOAT_TYPE_BROWSE: //参与浏览
                    // Each branch edits the views' existing parameters in place and sets them
                    // back, so each view's parent must be a LinearLayout or the cast throws
                    // ClassCastException; getDimension returns pixels and the int cast drops any
                    // fraction.
                    mImgLayoutParams = (LinearLayout.LayoutParams) mFloatImg.getLayoutParams();
                    mImgLayoutParams.width = (int) mContext.getResources().getDimension(R.dimen.dp153);
                    mImgLayoutParams.height = (int) mContext.getResources().getDimension(R.dimen.dp79);
                    mFloatImg.setLayoutParams(mImgLayoutParams);

                    mMsgLayoutParams = (LinearLayout.LayoutParams) mMsgTxt.getLayoutParams();
                    mMsgLayoutParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.dp12);
                    mMsgTxt.setLayoutParams(mMsgLayoutParams);

                    mBtnLayoutParams = (LinearLayout.LayoutParams) mLoginBtnTxt.getLayoutParams();
                    mBtnLayoutParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.dp16);
                    mLoginBtnTxt.setLayoutParams(mBtnLayoutParams);

                    // The browse notice sizes its picture from dp153 by dp79 and uses the smaller
                    // message and button gaps, dp12 and dp16, against dp24 and dp25 in the action
                    // branch.
                    mMsgTxt.setText("参与图文、图集、视频、广播、直播浏览收听");
                    mImgID = R.drawable.pic_videopic;
                    //加载图片
                    ImageLoader2.getInstance().loadImage(mContext, mFloatImg, mImgID, R.drawable.defaut_img_320_320);
                    break;
                // Same steps as the browse branch, with the action picture, its own message and
                // the larger spacing.
                case FLOAT_TYPE_ACTION: //参与点赞分享
                    mImgLayoutParams = (LinearLayout.LayoutParams) mFloatImg.getLayoutParams();
                    mImgLayoutParams.width = (int) mContext.getResources().getDimension(R.dimen.dp176);
                    mImgLayoutParams.height = (int) mContext.getResources().getDimension(R.dimen.dp75);
                    mFloatImg.setLayoutParams(mImgLayoutParams);

                    mMsgLayoutParams = (LinearLayout.LayoutParams) mMsgTxt.getLayoutParams();
                    mMsgLayoutParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.dp24);
                    mMsgTxt.setLayoutParams(mMsgLayoutParams);

                    mBtnLayoutParams = (LinearLayout.LayoutParams) mLoginBtnTxt.getLayoutParams();
                    mBtnLayoutParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.dp25);
                    mLoginBtnTxt.setLayoutParams(mBtnLayoutParams);

                    mMsgTxt.setText("参与分享、点赞、评论");
                    mImgID = R.drawable.pic_zanshare;
                    // mImgID keeps the picture chosen for the current type and is passed to
                    // ImageLoader2 with the target view and a second drawable id.
                    ImageLoader2.getInstance().loadImage(mContext, mFloatImg, mImgID, R.drawable.defaut_img_320_320);

                    break;
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_btn_img:
                    dialog.dismiss();
                    break;
                // LoginActivity is launched from the Builder's context first, then the dialog is
                // closed.
                case R.id.login_btn_txt:
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    dialog.dismiss();
                    break;
            }
        }
    }
}
