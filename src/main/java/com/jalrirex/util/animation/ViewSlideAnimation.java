/*
 * Slides a view in or out by animating the bottom margin of its LinearLayout parameters between
 * zero and minus the view's height. The direction is fixed once, at construction, from the margin
 * the view has then, and the view is made visible before any frame runs. When a slide ends at a
 * nonzero margin, the view is hidden and an optional companion view is shown.
 */
package com.jalrirex.util.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ViewSlideAnimation extends Animation 
{
	private View view = null;
	private LinearLayout.LayoutParams params = null;
	private int startMargin = 0;
	private int endMargin = 0;
	private View lineView;
	
	public ViewSlideAnimation(View view, int duration)
	{
		setup(view, duration);
	}
	
	public ViewSlideAnimation(View view, View line)
	{
		setup(view, 500);
		lineView=line;
	}
	
	
	
	private void setup(View view, int duration)
	{
		this.setDuration(duration);
		this.view = view;
		this.params = ((LinearLayout.LayoutParams)view.getLayoutParams());
		this.startMargin = this.params.bottomMargin;
		// Example: a bottom margin of 0 with height 120 targets -120, which slides it out; any
		// other starting margin targets 0, which slides it in.
		this.endMargin = (this.startMargin == 0) ? (0 - view.getHeight()) : 0; 
		view.setVisibility(View.VISIBLE);
	}

	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		super.applyTransformation(interpolatedTime, t);
		// Frames before the end interpolate linearly, e.g. start 0, end -120 at time 0.5 gives
		// -60; the last frame sets the exact target so rounding leaves no gap.
		if (interpolatedTime < 1.0f) 
		{
			params.bottomMargin = this.startMargin + (int)((this.endMargin - this.startMargin) * interpolatedTime);
			this.view.requestLayout();
		} else
		{
			params.bottomMargin = this.endMargin;
			this.view.requestLayout();
			if(this.endMargin!=0)
			{
				this.view.setVisibility(View.INVISIBLE);
				if(lineView!=null)
				{
					lineView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
