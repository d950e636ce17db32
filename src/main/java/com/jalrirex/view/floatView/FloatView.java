/*
 * Shows a promotional image over the current activity's content, either in one corner or filling
 * the screen, as chosen by the position code in its ContentStruct. The constructor inflates the
 * layout and sets up the matching container. show() then loads the image through ImageLoader2,
 * adds the layout to the activity's content frame only once the image arrives, and schedules an
 * automatic dismissal after the item's duration. Tapping the image opens the content through
 * JumpRouter and dismisses; the close button only dismisses. Dismissal cancels any timer, posts
 * the removal to the content frame, then resets the state flags and calls the OnDismissListener.
 */
package com.jalrirex.view.floatView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.jump.JumpRouter;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.yixia.weibo.sdk.util.ConvertToUtils;

/**
 * @desc 悬浮广告
 */

public class FloatView extends FrameLayout implements View.OnClickListener{

    /**
     * Position codes compared against ContentStruct.getPosition() in initData and show. Codes 1,
     * 2, 4 and 5 use the small corner container, and 3 uses the full-screen center container.
     */
    public final static String  FLOAT_POSITION_LEFT_TOP = "1";		//左上角
    public final static String  FLOAT_POSITION_RIGHT_TOP = "2";		//右上角
    public final static String  FLOAT_POSITION_CENTER = "3";		//中间
    public final static String  FLOAT_POSITION_LEFT_BOTTOM = "4";	//左下角
    public final static String  FLOAT_POSITION_RIGHT_BOTTOM = "5";	//右下角

    private Context mContext;
    public  String mPostion;

    private ContentStruct mData;
    private ImageView mImageView;

    private ViewGroup mRootView;
    /**
     * The activity's content frame (android.R.id.content). The inflated mRootView, not this
     * FrameLayout, is what gets added to it and removed from it.
     */
    private ViewGroup mDecorView;
    /**
     * 四个角位置的容器
     */
    private RelativeLayout mSmallFloatLayout;
    private RelativeLayout.LayoutParams mLayoutParams;
    private RelativeLayout.LayoutParams mCloseBtnLayoutParams;
    private ImageView mSmallFloatImg;
    private ImageView mSmallFloatCloseBtnImg;


    /**
     * 中间位置的容器
     */
    private RelativeLayout mCenterFloatLayout;
    private ImageView mCenterFloatImg;
    private ImageView mCenterFloatCloseBtnImg;


    /**
     * dismissing blocks repeated dismiss() calls until the posted removal runs. isShowing is
     * raised once the image has loaded.
     */
    private boolean dismissing;
    private boolean isShowing;

    protected View clickView;
    private OnDismissListener onDismissListener;

    private boolean cancelable;
    private boolean isAnim = true;
    private Animation inAnim;
    private Animation outAnim;
    private int gravity = Gravity.BOTTOM;
    private Dialog mDialog;
    private Handler mDismissHandler;
    /**
     * Shared by dismiss(int) and dismissImmediately(), so a pending timed dismissal can be
     * cancelled by reference.
     */
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public interface OnDismissListener {
        void onDismiss(Object floatView);
    }

    /**
     * context must be an Activity, since init() casts it to reach its window. All placement is
     * fixed here from data's position code, so changing the position afterwards does not move the
     * view.
     */
    public FloatView(@NonNull Context context,@NonNull ContentStruct data) {
        super(context);
        this.mContext = context;
        this.mData = data;

        init();
    }


    private void init(){
        // Inflated without a parent; it is attached to mDecorView only later, when the image has
        // loaded in show().
        mRootView = (ViewGroup) ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_float, null);

        if (mDecorView == null) {
            mDecorView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        }

        initView();
        initData();

    }

    private void initView(){
        mSmallFloatLayout = (RelativeLayout)mRootView.findViewById(R.id.small_float_layout);
        mSmallFloatImg = (ImageView)mRootView.findViewById(R.id.small_float_img);
        mSmallFloatCloseBtnImg = (ImageView)mRootView.findViewById(R.id.small_float_close_btn_img);

        mCenterFloatLayout = (RelativeLayout)mRootView.findViewById(R.id.center_float_layout);
        mCenterFloatImg = (ImageView)mRootView.findViewById(R.id.center_float_img);
        mCenterFloatCloseBtnImg = (ImageView)mRootView.findViewById(R.id.center_float_close_btn_img);

        mSmallFloatCloseBtnImg.setOnClickListener(this);
        mCenterFloatCloseBtnImg.setOnClickListener(this);
        mSmallFloatImg.setOnClickListener(this);
        mCenterFloatImg.setOnClickListener(this);
    }


    /**
     * Shows one of the two containers and picks which image show() will load into. For the
     * corners, the small container is pinned to the matching screen edges. An unknown position
     * code leaves mImageView null and both containers as inflated, so show() loads nothing.
     */
    private void initData(){
        if(ObjTool.isNotNull(mData)){
            switch (mData.getPosition()) {
                case FLOAT_POSITION_LEFT_TOP:
                    mSmallFloatLayout.setVisibility(View.VISIBLE);
                    mCenterFloatLayout.setVisibility(View.GONE);


                    // addRule changes the container's existing params in place. setLayoutParams is
                    // still called so that the change is applied and a new layout is requested.
                    mLayoutParams = (RelativeLayout.LayoutParams)mSmallFloatLayout.getLayoutParams();
                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    // Top corners are inset from the top edge by ConvertToUtils.dipToPX(mContext, 64). Bottom corners
                    // use the same inset from the bottom edge.
                    mLayoutParams.topMargin = ConvertToUtils.dipToPX(mContext, 64);
                    mSmallFloatLayout.setLayoutParams(mLayoutParams);


                    // The close button goes in the container's corner that faces the screen
                    // centre: bottom-right here, bottom-left for top-right, top-right for
                    // bottom-left and top-left for bottom-right.
                    mCloseBtnLayoutParams = (RelativeLayout.LayoutParams)mSmallFloatCloseBtnImg.getLayoutParams();
                    mCloseBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    mCloseBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    mSmallFloatCloseBtnImg.setLayoutParams(mCloseBtnLayoutParams);


                    mImageView = mSmallFloatImg;
                    break;
                case FLOAT_POSITION_RIGHT_TOP:
                    mSmallFloatLayout.setVisibility(View.VISIBLE);
                    mCenterFloatLayout.setVisibility(View.GONE);

                    mLayoutParams = (RelativeLayout.LayoutParams)mSmallFloatLayout.getLayoutParams();
                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    mLayoutParams.topMargin = ConvertToUtils.dipToPX(mContext, 64);
                    mSmallFloatLayout.setLayoutParams(mLayoutParams);


                    mCloseBtnLayoutParams = (RelativeLayout.LayoutParams)mSmallFloatCloseBtnImg.getLayoutParams();
                    mCloseBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    mCloseBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    mSmallFloatCloseBtnImg.setLayoutParams(mCloseBtnLayoutParams);


                    mImageView = mSmallFloatImg;
                    break;
                case FLOAT_POSITION_CENTER:
                    mSmallFloatLayout.setVisibility(View.GONE);
                    mCenterFloatLayout.setVisibility(View.VISIBLE);

                    // The center image is sized to the display width and to the full screen height
                    // from getScreenHeight, so it covers the whole screen rather than a corner.
                    RelativeLayout.LayoutParams mCenterFloatLayoutParams =
                            (RelativeLayout.LayoutParams) mCenterFloatImg.getLayoutParams();
                    mCenterFloatLayoutParams.width = PhoneUtil.getDMWidth(mContext);
                    mCenterFloatLayoutParams.height = getScreenHeight(mContext);
                    mCenterFloatImg.setLayoutParams(mCenterFloatLayoutParams);


                    mImageView = mCenterFloatImg;
                    break;
                case FLOAT_POSITION_LEFT_BOTTOM:
                    mSmallFloatLayout.setVisibility(View.VISIBLE);
                    mCenterFloatLayout.setVisibility(View.GONE);

                    mLayoutParams = (RelativeLayout.LayoutParams)mSmallFloatLayout.getLayoutParams();
                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    mLayoutParams.bottomMargin = ConvertToUtils.dipToPX(mContext, 64);
                    mSmallFloatLayout.setLayoutParams(mLayoutParams);


                    mCloseBtnLayoutParams = (RelativeLayout.LayoutParams)mSmallFloatCloseBtnImg.getLayoutParams();
                    mCloseBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    mCloseBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    mSmallFloatCloseBtnImg.setLayoutParams(mCloseBtnLayoutParams);


                    mImageView = mSmallFloatImg;
                    break;
                case FLOAT_POSITION_RIGHT_BOTTOM:
                    mSmallFloatLayout.setVisibility(View.VISIBLE);
                    mCenterFloatLayout.setVisibility(View.GONE);

                    mLayoutParams = (RelativeLayout.LayoutParams)mSmallFloatLayout.getLayoutParams();
                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    mLayoutParams.bottomMargin = ConvertToUtils.dipToPX(mContext, 64);
                    mSmallFloatLayout.setLayoutParams(mLayoutParams);


                    mCloseBtnLayoutParams = (RelativeLayout.LayoutParams)mSmallFloatCloseBtnImg.getLayoutParams();
                    mCloseBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    mCloseBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    mSmallFloatCloseBtnImg.setLayoutParams(mCloseBtnLayoutParams);


                    mImageView = mSmallFloatImg;
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Loading is asynchronous: show() returns at once, and the view appears only when the image is
     * ready. If loading fails, onException only logs, nothing is attached and isShowing stays
     * false, so a later show() tries again.
     */
    public void show() {
        if (isShowing()) {
            return;
        }

        if (mData.getPosition().equals(FLOAT_POSITION_CENTER)) {
        }

        if (ObjTool.isNotNull(mImageView)) {

                // The center layout uses the Android-specific thumbnail; the corner layouts use
                // the regular one.
                String url = FLOAT_POSITION_CENTER.equals(mData.getPosition()) ? mData.getThumb_android() : mData.getThumb();
                ImageLoader2.getInstance().displayImage(mContext, mImageView, url, R.drawable.defaut_img_320_320, new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        LogUtils.e("LISTENER : error");
                        // Returning false in both callbacks lets Glide still update mImageView
                        // itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        LogUtils.e("LISTENER : success");

                        isShowing = true;
                        onAttached(mRootView);
                        mRootView.requestFocus();

                        // getDuration() is in seconds, so a value of "5" schedules dismissal after
                        // 5 * 1000 = 5000 ms. A value of "0" schedules nothing, so the view stays
                        // until it is tapped. A non-numeric value throws NumberFormatException
                        // here.
                        dismiss(Integer.parseInt(mData.getDuration()) * 1000);
                        return false;
                    }
                });

        }
    }

    private void onAttached(View view) {

        mDecorView.addView(view);
    }


    /**
     * Reports true once the view is attached or once the image has loaded. Both the parent check
     * and the flag clear only when the posted removal in dismissImmediately() runs.
     */
    public boolean isShowing() {
        return mRootView.getParent() != null || isShowing;
    }

    /**
     * dismissing is set right after the removal is posted, so further calls made before that
     * runnable runs are ignored. The runnable clears the flag again, after which dismiss() works
     * once more.
     */
    public void dismiss() {
        if (!dismissing) {
            dismissImmediately();

            dismissing = true;
        }
    }

    /**
     * dismiss after the given milliseconds
     */
    public void dismiss(int milliseconds) {
        // Zero or negative delays are ignored rather than dismissing at once. new Handler() binds
        // to the calling thread's Looper, so the caller's thread must have one.
        if (milliseconds > 0) {
            mDismissHandler = new Handler();
            mDismissHandler.postDelayed(mDismissRunnable, milliseconds);
        }
    }

    public void dismissImmediately() {
        // Cancels a pending timed dismissal posted through mDismissHandler, so it cannot fire
        // after a manual one.
        if (mDismissHandler != null) {
            mDismissHandler.removeCallbacks(mDismissRunnable);
        }

        // The removal is posted to the content frame's queue, so it runs on the UI thread after
        // the current work. The flags are reset and the listener is called only at that point.
        mDecorView.post(new Runnable() {
            @Override
            public void run() {
                mDecorView.removeView(mRootView);


                isShowing = false;
                dismissing = false;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(FloatView.this);
                }
            }
        });
    }

    /**
     * Sets the listener to be called when this view is dismissed.
     *
     * @param onDismissListener the dismiss listener.
     */
    public FloatView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }


    public interface OnPageChangeListener {
        void onPageChanged();
    }


    @Override
    public void onClick(View view) {
        // Tapping either image opens the content through JumpRouter and then dismisses; the close
        // buttons only dismiss.
        switch (view.getId()) {
            case R.id.small_float_img:
            case R.id.center_float_img:
                JumpRouter.onContentClick(mContext, mData, "", "悬浮广告");
                dismiss();
                break;
            case R.id.small_float_close_btn_img:
            case R.id.center_float_close_btn_img:
                dismiss();
            default:
                break;
        }
    }

    /**
     * Only VISIBLE and GONE are applied. View.INVISIBLE and any other value leave the current
     * visibility unchanged.
     */
    public void setFloatViewVisibility(int visibility){
        switch (visibility) {
            case View.VISIBLE:
                mRootView.setVisibility(View.VISIBLE);
                break;
            case View.GONE:
                mRootView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public String getPostion() {
        return mPostion;
    }

    public void setPostion(String postion) {
        mPostion = postion;
    }

    public ContentStruct getStruct() {
        return mData;
    }

    /**
     * context must be an Activity. From API 17, getRealMetrics gives the full physical display
     * height including system bars; older versions fall back to getMetrics, which can leave them
     * out.
     */
    public static int getScreenHeight(Context context) {
        int screenHeight = 0;
        if (screenHeight == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                screenHeight = dm.heightPixels;
            } else {
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                screenHeight = dm.heightPixels;
            }
        }
        return screenHeight;
    }

}
