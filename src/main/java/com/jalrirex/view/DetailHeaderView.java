/*
 * Custom title bar built on FrameLayout. Every constructor routes to init, which inflates the
 * header layout into this view, binds its child views to the annotated fields and makes the left
 * and right areas clickable. Setters change the centre title, the left label's text, colour and
 * size, the left icon and the right label. Clicks on either side area go through onClick to an
 * optional DetailHeaderClickListener registered with setClickListener.
 */
package com.jalrirex.view;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.jalrirex.util.ImageLoader2;
import com.evnoto.util.ObjTool;

public class DetailHeaderView extends FrameLayout implements View.OnClickListener {

    /**
     * These fields are package-visible, or public for the header layout, so the binder in the same
     * package can assign them.
     */
    @Bind(R.id.header_layout)//header布局
    public RelativeLayout mHeaderLayout;
    @Bind(R.id.left_layout)//左边布局
    LinearLayout mLeftLayout;
    @Bind(R.id.left_btn_txt)//左边文字
    TextView mLeftBtnTxt;
    @Bind(R.id.left_btn_img)//左边按钮
    ImageView mLeftBtnImg;
    @Bind(R.id.center_title_txt)//中间标题
    TextView mCenterTitleTxt;
    @Bind(R.id.right_layout)//右边布局
    LinearLayout mRightLayout;
    @Bind(R.id.right_btn_img)//右边按钮
    ImageView mRightBtnImg;
    @Bind(R.id.right_btn_txt)//右边文字
    TextView mRightBtnTxt;
    @Bind(R.id.line_view)//底部分割线
    View mLineView;

    /**
     * Kept from init for the resource lookups and image loading done in the setters.
     */
    private Context mContext;//上下文

    private DetailHeaderClickListener mDetailHeaderClickListener;//详情页顶部按钮事件回调监听

    public DetailHeaderView(Context context) {
        super(context);
        init(context);
    }

    public DetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        // Stored before inflating, because the inflater is taken from this context.
        mContext = context;
        /*绑定view布局*/
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_header_view, this);
        ButterKnife.bind(view);

        // Both side areas share this view as their listener, and onClick tells them apart by id.
        mLeftLayout.setOnClickListener(this);
        mRightLayout.setOnClickListener(this);
    }

    /**
     * 设置标题
     */
    public void setTitle(String titleStr) {
        mCenterTitleTxt.setText(titleStr);
    }

    /**
     * 设置标题颜色（colorId）
     */
    public void setTitleTxtColor(@ColorRes int textColorID) {
        try {
            // Resources.getColor throws when the id is not a colour resource; the catch only
            // prints the trace and keeps the current colour.
            mCenterTitleTxt.setTextColor(mContext.getResources().getColor(textColorID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置标题大小（textSizeId）
     */
    public void setTitleTxtSize(@DimenRes int textSizeID) {
        // getDimension returns pixels already scaled for the screen, so the size is applied in px
        // units. For example, a 16dp dimen on a density-2 screen gives 32px.
        mCenterTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(textSizeID));
    }


    /**
     * 设置左边按钮文字
     */
    public void setLeftBtnTxt(String leftStr) {
        mLeftBtnTxt.setText(leftStr);
    }

    /**
     * 设置左边按钮文字颜色（colorId）
     */
    public void setLeftBtnTxtColor(@ColorRes int textColorID) {
        try {
            mLeftBtnTxt.setTextColor(mContext.getResources().getColor(textColorID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置左边按钮文字大小（textSizeId）
     */
    public void setLeftBtnTxtSize(@DimenRes int textSizeID) {
        // Uses the same px conversion as setTitleTxtSize, but without a catch, so an unknown id
        // throws to the caller.
        mLeftBtnTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(textSizeID));
    }

    /**
     * 设置左边按钮图标
     */
    public void setLeftBtnImg(String imgUrl) {
        // The image is loaded only when ObjTool.isNotNull accepts the url, with the default
        // drawable as placeholder; otherwise the current icon stays.
        if (ObjTool.isNotNull(imgUrl)) {
            ImageLoader2.getInstance().loadImage(mContext, mLeftBtnImg, imgUrl, R.drawable.defaut_img_320_320);
        }
    }

    /**
     * 设置左边按钮图标
     */
    public void setLeftBtnImg(int imgID) {
        // Applies the same ObjTool check to a drawable resource id before loading it.
        if (ObjTool.isNotNull(imgID)) {
            ImageLoader2.getInstance().loadImage(mContext, mLeftBtnImg, imgID, R.drawable.defaut_img_320_320);
        }
    }

    /**
     * 设置右边按钮文字
     */
    public void setRightBtnTxt(String rightStr) {
        mRightBtnTxt.setText(rightStr);
    }

    /**
     * 设置详情页顶部按钮事件监听
     */
    public void setClickListener(DetailHeaderClickListener clickListener) {
        // Replaces any earlier listener. onClick calls it only when ObjTool.isNotNull accepts it.
        mDetailHeaderClickListener = clickListener;
    }

    /**
     * 顶部按钮点击事件回调监听
     */
    public interface DetailHeaderClickListener {
        //左边按钮点击事件回调
        public void onLeftBtnClick();

        //右边按钮点击事件回调
        public void onRightBtnClick();
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two side areas fall to the default branch and are ignored.
        switch (v.getId()) {
            case R.id.left_layout: {//左边按钮点击事件回调
                if (ObjTool.isNotNull(mDetailHeaderClickListener)) {
                    mDetailHeaderClickListener.onLeftBtnClick();
                }

                break;
            }
            case R.id.right_layout: {//右边按钮点击事件回调
                if (ObjTool.isNotNull(mDetailHeaderClickListener)) {
                    mDetailHeaderClickListener.onRightBtnClick();
                }

                break;
            }
            default: {
                break;
            }
        }
    }
}
