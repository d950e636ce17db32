/*
 * Banner image loader that stretches each picture to fill its view, ignoring aspect ratio, then
 * loads it as its parent does.
 */
package com.jalrirex.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * 轮播图片加载 (Glide)，图片铺满
 */
public class GlideFitXyImageLoader extends GlideImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        super.displayImage(context, path, imageView);
    }
}
