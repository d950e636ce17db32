/*
 * Draws two filled circles at the view centre that grow and fade outward as a ripple. startWave
 * starts a loop on ThreadPool that grows the first radius by 2 px every 15 ms, derives its alpha
 * and drives the second ring through startTwoWave. Each step posts to mHandler so that invalidate
 * runs on the handler's thread, and onDraw paints both circles from these fields. stopWave ends
 * the loop and hides both circles.
 */
package com.jalrirex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.jalrirex.app.R;
import com.jalrirex.util.jump.ThreadPool;

public class VoiceLippleView extends View {

	protected int mWidth;
	protected int mHeight;
	protected Paint mPaint;
	protected Paint mPaint2;
	protected int x;
	protected int y;
	protected int radius;
	protected int maxRadius;
	protected int radiusSolid;
	protected int radius2;
	protected int offset;
	protected int startNextWave;

	public VoiceLippleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public VoiceLippleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initPaint();

	}

	public VoiceLippleView(Context context) {
		this(context, null);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);
		mHeight = getMeasuredHeight();
		mWidth = getMeasuredWidth();
		// The centre is recomputed on every size change; before the first change both coordinates
		// are 0.
		x = mWidth / 2;
		y = mHeight / 2;

	}

	private void initPaint() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.parseColor("#53cbfd"));
		radius = getContext().getResources().getDimensionPixelOffset(R.dimen.dp45);
		// Rings grow from radiusSolid (dp45) up to just under twice that size.
		maxRadius = radius * 2;
		radiusSolid = radius;
		startNextWave = getContext().getResources().getDimensionPixelOffset(R.dimen.dp75);
		offset = getContext().getResources().getDimensionPixelOffset(R.dimen.dp25);
		radius2 = radius;
		mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint2.setColor(Color.parseColor("#53cbfd"));

	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		canvas.drawCircle(x, y, radius, mPaint);
		canvas.drawCircle(x, y, radius2, mPaint2);

	}

	public void startWave() {
		// Each start gets a fresh token, so any earlier loop sees mRunToken change and exits,
		// leaving a single loop running.
		final Object token = new Object();
		mRunToken = token;
		flag = true;
		ThreadPool.execute2(new Runnable() {

			@Override
			public void run() {
				while (flag && mRunToken == token) {
					try {
						if (radius < maxRadius - 3) {
							radius = radius + 2;
							// Alpha falls linearly from 255 at radiusSolid toward 0 at maxRadius:
							// with 45 px and 90 px, radius 67 gives 255 - 22 * 255 / 45 = 130.
							mPaint.setAlpha((int) (255 - ((radius - radiusSolid) / ((maxRadius - radiusSolid) / 255f))));
						} else {
							radius = radiusSolid;
						}
						startTwoWave(radius);
						mHandler.obtainMessage().sendToTarget();
						Thread.sleep(15);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			invalidate();
		};
	};

	private boolean isShowTwoWave;

	private volatile boolean flag;

	private volatile Object mRunToken;

	private void startTwoWave(int radius) {
		// The second ring starts once the first passes maxRadius - offset, for example above 65 px
		// with 90 and 25. From then on it grows and wraps on its own.
		if (radius > maxRadius - offset) {
			isShowTwoWave = true;
		}
		if (isShowTwoWave) {
			if (radius2 < maxRadius - 3) {

				radius2 = radius2 + 2;
				mPaint2.setAlpha((int) (255 - ((radius2 - radiusSolid) / ((maxRadius - radiusSolid) / 255f))));

			} else {
				radius2 = radiusSolid;
			}

		}

	}

	public void stopWave() {
		// The loop exits after its current step. Radii return to radiusSolid, alphas go to 0, and
		// the posted message redraws.
		flag = false;
		mPaint.setAlpha(0);
		radius = radiusSolid;
		mPaint2.setAlpha(0);
		radius2 = radiusSolid;
		isShowTwoWave = false;
		mHandler.obtainMessage().sendToTarget();

	}
}
