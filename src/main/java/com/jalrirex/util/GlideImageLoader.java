package com.jalrirex.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图片加载 (Glide)
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // A banner filled after its activity is destroyed (an answer that lands after a turn)
        // loads nothing, as Glide refuses a destroyed activity.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) return;
        Glide.with(context).load(path).into(imageView);
    }
}
