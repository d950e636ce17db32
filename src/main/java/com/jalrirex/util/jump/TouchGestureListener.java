/*
 * Detects horizontal swipes on a view. Set as the view's touch listener, it forwards each event to
 * a GestureDetector that reports back to this object. onFling then turns long, fast horizontal
 * flings into onSwipeLeft or onSwipeRight calls, which subclasses override.
 */
package com.jalrirex.util.jump;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class TouchGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	private int minDistance = 100;
	private int minVelocity = 200;
	private GestureDetector detector;

	public TouchGestureListener(Context context) {
		detector = new GestureDetector(context, this);
	}

	public boolean onSwipeLeft() {
		return false;
	}

	public boolean onSwipeRight() {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Example: X moving from 300 to 150 covers 150 pixels, above the default 100, so with
		// |velocityX| over 200 a left swipe fires.
		if (e1.getX() - e2.getX() > minDistance
				&& Math.abs(velocityX) > minVelocity) {
			onSwipeLeft();
		}
		if (e2.getX() - e1.getX() > minDistance
				&& Math.abs(velocityX) > minVelocity) {
			onSwipeRight();
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		detector.onTouchEvent(event);
		// Returning false leaves the event unconsumed, so the view still handles it itself.
		return false;
	}

	public int getMinDistance() {
		return minDistance;
	}

	public void setMinDistance(int minsDistance) {
		this.minDistance = minsDistance;
	}

	public int getMinVelocity() {
		return minVelocity;
	}

	public void setMinVelocity(int minsVelocity) {
		this.minVelocity = minsVelocity;
	}

	public GestureDetector getDetector() {
		return detector;
	}

	public void setDetector(GestureDetector detectors) {
		this.detector = detectors;
	}

	
}
