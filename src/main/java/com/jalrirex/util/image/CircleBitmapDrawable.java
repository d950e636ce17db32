/*
 * Draws a bitmap clipped to a circle by filling the circle through a clamped bitmap shader on an
 * anti-aliased paint. The diameter is the bitmap's shorter side, and it is also reported as the
 * intrinsic width and height, so the circle is cut from the bitmap's top-left square.
 */
package com.jalrirex.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 圆形背景装饰
 */
public class CircleBitmapDrawable extends Drawable {
	private Bitmap bitmap;
	
	private Paint paint;
	
	private int diameter;
	
	public CircleBitmapDrawable (Bitmap bitmap){
		this.bitmap = bitmap;
		
		final BitmapShader shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        
		paint = new Paint(); 
        paint.setAntiAlias(true);
        paint.setShader(shader);
        
        // Example: a 200x120 bitmap gives a diameter of 120, and draw then paints a circle centred
        // at (60,60) with radius 60.
        diameter = Math.min(this.bitmap.getWidth(), this.bitmap.getHeight());
	}

	 @Override
	    public void draw(@NonNull Canvas canvas) {
	        // Integer division applies here, so an odd diameter such as 121 gives a centre and
	        // radius of 60.
	        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);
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
	        // Reported as translucent because the pixels outside the circle stay transparent.
	        return PixelFormat.TRANSLUCENT;
	    }

	    @Override
	    public int getIntrinsicWidth() {
	        return diameter;
	    }

	    @Override
	    public int getIntrinsicHeight() {
	        return diameter;
	    }
}
