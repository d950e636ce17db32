/*
 * Carries a corner radius in dp and builds a Glide transformation that redraws a bitmap with those
 * rounded corners; ImageLoader2 applies it after a centre crop.
 */
package com.jalrirex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * How ImageLoader2 draws an image: centre-cropped with rounded corners of the given dp.
 */
public class ImageLoadOptions {
    final Context context;
    final int cornerDp;

    public ImageLoadOptions(Context context, int cornerDp) {
        this.context = context;
        this.cornerDp = cornerDp;
    }

    BitmapTransformation transformation() {
        // dp becomes px by screen density: 8 dp at density 2.0 gives a 16 px radius.
        final float radius = cornerDp * context.getResources().getDisplayMetrics().density;
        return new BitmapTransformation(context) {
            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                // A new bitmap the size of the input is drawn into; the clamped shader fills only
                // the rounded rectangle, so the corners stay empty.
                Bitmap result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                new Canvas(result).drawRoundRect(new RectF(0, 0, result.getWidth(), result.getHeight()), radius, radius, paint);
                return result;
            }

            @Override
            public String getId() {
                // The key holds the radius, so Glide caches images with different corners apart.
                return "ImageLoadOptions.corner" + cornerDp;
            }
        };
    }
}
