/*
 * Draws the recorded parts of a MediaObject as consecutive bars, each scaled against maxDuration.
 * While the current part is recording, it redraws itself every 100 ms.
 */
package com.jalrirex.readilyshoot.vrecorder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.weibo.sdk.model.MediaObject;

/**
 * The recording bar: each part drawn in turn along the width in proportion to the longest recording
 * allowed, a part marked for deletion in red, with a thin gap between parts.
 */
public class ProgressView extends View {
	private final Paint partPaint = new Paint(), removePaint = new Paint(), gapPaint = new Paint();
	private MediaObject mediaObject;
	/**
	 * Defaults to 60000 ms; onDraw draws nothing when it is zero or negative, so it never divides
	 * by it.
	 */
	private int maxDuration = 60 * 1000;

	public ProgressView(Context context) {
		this(context, null);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		partPaint.setColor(Color.parseColor("#F5A623"));
		removePaint.setColor(Color.parseColor("#E53935"));
		gapPaint.setColor(Color.BLACK);
	}

	public void setMaxDuration(int maxDuration) {
		this.maxDuration = maxDuration;
	}

	public void setData(MediaObject mediaObject) {
		this.mediaObject = mediaObject;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mediaObject == null || maxDuration <= 0) return;
		float left = 0, width = getMeasuredWidth(), height = getMeasuredHeight();
		for (MediaObject.MediaPart part : mediaObject.mediaList) {
			// The scaled length is clipped to the view. On a 600-pixel bar with a 60000 ms
			// maximum, a 15000 ms part spans 150 pixels.
			float right = Math.min(width, left + width * part.getDuration() / maxDuration);
			canvas.drawRect(left, 0, right, height, part.remove ? removePaint : partPaint);
			canvas.drawRect(right, 0, Math.min(width, right + 2), height, gapPaint);
			// The next part starts after a 2-pixel gap.
			left = right + 2;
		}
		// Keeps the bar growing while a part records by scheduling another draw; this stops once
		// recording ends.
		if (mediaObject.getCurrentPart() != null && mediaObject.getCurrentPart().recording) postInvalidateDelayed(100);
	}
}
