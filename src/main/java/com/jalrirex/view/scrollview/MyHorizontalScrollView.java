/*
 * Reports, on each horizontal scroll change, whether the view sits at its left edge, its right
 * edge or in between, through an optional listener set by setOnScrollChangedListener.
 */
package com.jalrirex.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {

	public final int LEFT = 0;
	public final int RIGHT = 1;
	public final int CENTER= 2 ;

	private onHorizonztailScrollChangedListener mListener;

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The furthest scroll offset is the first child's measured width minus this view's, so a
		// child must be present here. Example: child 900, view 300 gives 600.
		int maxScrollX = this.getChildAt(0).getMeasuredWidth()- this.getMeasuredWidth();
		// Zero is tested first, so when the child is no wider than the view the listener gets
		// LEFT.
		if (this.getScrollX() == 0 ) {
			if (mListener != null) {
				mListener.onScrollChanged(LEFT);
			}
		} else if(this.getScrollX() == maxScrollX ){
			if (mListener != null) {
				mListener.onScrollChanged(RIGHT);
			}
		}else {
			if (mListener != null) {
				mListener.onScrollChanged(CENTER);
			}
		}
	}

	/**
	 * 设置滚动接口
	 * 
	 * @param listener
	 */
	public void setOnScrollChangedListener(
			onHorizonztailScrollChangedListener listener) {
		mListener = listener;
	}

	/**
	 * 滚动变化的接口
	 * 
	 */
	public interface onHorizonztailScrollChangedListener {
		/**
		 * @param scrollState
		 *            0:触顶，1:触底，2:移动
		 */
		public void onScrollChanged(int scrollState);

	}


}
