/*
 * LinearLayout that shows or hides a content view when its handle or the content itself is tapped,
 * with an icon whose selected state mirrors the expanded flag. The three children are found by id
 * after inflation, so the layout must contain views with those ids. isExpand sets the state from
 * code, while taps toggle it only while the icon is visible. The content and handle heights are
 * measured once and cached in fields.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrirex.app.R;

/**
 * 
 * @ClassName: ExpandableLayout
 * @Description: 包含收缩控件
 * 
 */
public class ExpandableLayout extends LinearLayout
{
	private Context mContext;
	/**
	 * 收缩开关
	 */
	private ImageView mIconExpand;

	/**
	 * 显示内容view
	 */
	private View mContentView;

	private Animation animationDown;

	private Animation animationUp;

	/**
	 * 具体内容高度
	 */
	int mContentHeight = 0;

	/**
	 * 点击控制收缩伸展的view
	 */
	private View mHandleView;
	/**
	 * 高度
	 */
	int mTitleHeight = 0;

	/**
	 * 是否展开
	 */
	private boolean isExpand = true;
	
	
	/**
	 * This is the only constructor, so the view can be built only with attributes, as inflation
	 * provides them.
	 */
	public ExpandableLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// A spec of 0 means UNSPECIFIED mode, so the content reports its natural height; the value
		// is kept once it is nonzero, and a content that measures 0 is measured again on each
		// pass.
		if (mContentHeight == 0)
		{
			 this.mContentView.measure(widthMeasureSpec, 0);
			 this.mContentHeight = this.mContentView.getMeasuredHeight();
		}
		if (mTitleHeight == 0)
		{
			this.mHandleView.measure(widthMeasureSpec, 0);
			this.mTitleHeight = this.mHandleView.getMeasuredHeight();
		}
		// The cached heights don't affect this view's own measurement, which is left to
		// LinearLayout.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		this.mHandleView = this.findViewById(R.id.collapse_value);
		this.mContentView = this.findViewById(R.id.content_tv);
		this.mIconExpand = (ImageView) this.findViewById(R.id.icon_value);

		// The content is clickable too, so tapping it collapses it.
		this.mHandleView.setOnClickListener(new HandleClickListener());
		this.mContentView.setOnClickListener(new HandleClickListener());

		// Applies the default state, expanded, to the views just found.
		if (isExpand)
		{
			this.mContentView.setVisibility(View.VISIBLE);
		}
		else
		{
			this.mContentView.setVisibility(View.GONE);
		}
		
		mIconExpand.setSelected(isExpand);
	}

	/**
	 * Unlike a tap, this call works even when the icon is hidden.
	 */
	public void isExpand(boolean isExpand)
	{
		if (isExpand)
		{
			this.mContentView.setVisibility(View.VISIBLE);
		}
		else
		{
			this.mContentView.setVisibility(View.GONE);
		}
		this.isExpand = isExpand;
		
		mIconExpand.setSelected(isExpand);
	}

	private class HandleClickListener implements OnClickListener
	{
		@Override
		public final void onClick(View paramView)
		{
			// Stops any running animation on the layout before switching state.
			ExpandableLayout.this.clearAnimation();

			// When the icon is not VISIBLE, taps do nothing and the current state stays as it is.
			if (mIconExpand.getVisibility() == View.VISIBLE)
			{
				if (!isExpand)
				{
					mContentView.setVisibility(View.VISIBLE);
					
					isExpand = true;
				}
				else
				{
					isExpand = false;
					mContentView.setVisibility(View.GONE);
				}
				
				mIconExpand.setSelected(isExpand);
			}
		}
	}

	class ExpandAnimation extends Animation
	{
		private View targetView;
		private int viewHeight;
		private boolean isDown;

		public ExpandAnimation(View targetview, int vieweight, boolean isdown)
		{
			targetView = targetview;
			viewHeight = vieweight;
			isDown = isdown;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t)
		{
			int newHeight = 0;
			if (isDown)
			{
				newHeight = (int) (viewHeight * interpolatedTime);
			}
			else
			{
				newHeight = (int) (viewHeight * (1 - interpolatedTime));
			}
			targetView.getLayoutParams().height = newHeight;
			targetView.requestLayout();
			if (targetView.getVisibility() == View.GONE)
			{
				targetView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public boolean willChangeBounds()
		{
			return true;
		}
	}

}
