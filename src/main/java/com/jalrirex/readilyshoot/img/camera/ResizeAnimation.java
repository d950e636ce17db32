/*
 * Animates a view's height (when vertical) or width from its current size to the end length given
 * by ImageParameters. On each frame it writes the new size into the layout params and requests a
 * layout.
 */
package com.jalrirex.readilyshoot.img.camera;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 图片重设大小
 */
public class ResizeAnimation extends Animation {

	final int startLength;
	final int endLength;
	final boolean vertical;
	final View view;

	public ResizeAnimation(@NonNull View v, ImageParameters imageParameters) {
		vertical = imageParameters.isVertical();
		view = v;
		// The start size is read once, at construction, so the view should already be laid out;
		// before layout the size is 0.
		startLength = vertical ?
				view.getHeight() : view.getWidth();
		endLength = imageParameters.getEndLength();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear step between the two sizes, e.g. from 100 to 300 at time 0.5 gives 200.
		int newLength = (int) (startLength + ((endLength
				- startLength) * interpolatedTime));
		if(vertical) {
			view.getLayoutParams().height = newLength;
		} else {
			view.getLayoutParams().width = newLength;
		}
		view.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
