package com.jalrirex.readilyshoot.img.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that tells its measured size, so that images are decoded no larger than shown.
 */
public class MyImageView extends ImageView {
	private final Point point = new Point();

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		point.set(getMeasuredWidth(), getMeasuredHeight());
	}

	/** The measured width and height (0 before measuring). */
	public Point getPoint() {
		return point;
	}
}
