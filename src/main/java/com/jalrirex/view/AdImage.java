/*
 * Ad banner with an image and a close image from ad_img_layout. init sizes the image to the screen
 * width and lets its height follow the picture's proportions. Both ImageViews are handed to
 * callers through getters, and imgV is also public, so callers load the content and handle the
 * close tap.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrirex.app.R;
import com.jalrirex.util.ScreenUtil2;

/**
 * 支持图片等比例缩放{@link ImageView}
 */
public class AdImage extends RelativeLayout {


    public ImageView imgV;
    private ImageView imgClose;

    public AdImage(Context context) {
        super(context);
        init(context);
    }

    public AdImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 解析布局
     */
    void init(Context context) {

        boolean isEdit = isInEditMode(); // 获得当前是否属于IDE编辑模式
        View view = LayoutInflater.from(context).inflate(R.layout.ad_img_layout, this, true);
        imgV = (ImageView) view.findViewById(R.id.jzh_ad_iv);
        imgClose = (ImageView) view.findViewById(R.id.jzh_ad_iv_close);
        int width = ScreenUtil2.getScreenWidth(getContext());
        // Width is fixed to the screen, adjustViewBounds is on and max height equals that width.
        // On a 1080px screen a 2:1 picture shows 1080 wide and 540 high, and a taller picture
        // stops at 1080 high.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,RelativeLayout.LayoutParams.WRAP_CONTENT);
        imgV.setLayoutParams(lp);
        imgV.setMaxWidth(width);
        imgV.setMaxHeight(width);
        imgV.setAdjustViewBounds(true);
    }


    public ImageView getImageView() {
        return imgV;
    }
    public ImageView getImageClose(){ return imgClose;}

}
