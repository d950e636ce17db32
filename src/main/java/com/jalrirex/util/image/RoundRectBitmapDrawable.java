/*
 * Draws a bitmap as a rounded rectangle by filling a rectangle of the bitmap's own size through a
 * clamped bitmap shader on an anti-aliased paint. Drawing ignores the drawable's bounds and uses
 * the bitmap's width and height each time. The intrinsic size is the bitmap's size.
 */
package com.jalrirex.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 圆角背景装饰
 */
public class RoundRectBitmapDrawable extends Drawable {
	private Bitmap bitmap;
	
	private Paint paint;
	
	private RectF rect;
	
	public RoundRectBitmapDrawable (Bitmap bitmap){
		this.bitmap = bitmap;
		
		final BitmapShader shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        
		paint = new Paint(); 
        paint.setAntiAlias(true);
        paint.setShader(shader);
	}

	 @Override
	    public void draw(@NonNull Canvas canvas) {
	        // A new RectF is built on every draw from the current bitmap size, and the corner
	        // radii are a fixed 100 pixels on both axes whatever that size is.
	        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), 100, 100, paint);
	    }

	    @Override
	    public void setAlpha(@IntRange(from = 0, to = 255) int i) {
	        paint.setAlpha(i);
	    }

	    @Override
	    public void setColorFilter(@Nullable ColorFilter colorFilter) {
	    	 paint.setColorFilter(colorFilter);
	    }

	    @Override
	    public int getOpacity() {
	        // Reported as translucent because the areas outside the rounded corners stay
	        // transparent.
	        return PixelFormat.TRANSLUCENT;
	    }

	    @Override
	    public int getIntrinsicWidth() {
	        return bitmap.getWidth();
	    }

	    @Override
	    public int getIntrinsicHeight() {
	        return bitmap.getHeight();
	    }
}
