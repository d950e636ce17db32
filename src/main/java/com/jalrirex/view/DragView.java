/*
 * Vertically draggable container for exactly one LinearLayout child, built on ViewDragHelper.
 * onMeasure sizes the view to the child but never below defaultHeight, and it records the child's
 * first measured height. onLayout then pushes the child down so that about defaultHeight pixels of
 * it show, and the drag callback lets the user pull it up to reveal the rest. Dragging is enabled
 * only when that first height reaches defaultHeight. Later layouts keep the child's dragged top.
 */
package com.jalrirex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalrirex.app.R;

public class DragView extends FrameLayout {

	private final String TAG = DragView.class.getSimpleName();

	private ViewDragHelper mDragHelper;
	/**
	 * Minimum height in pixels: 100dp unless the first styleable attribute supplies a dimension.
	 */
	private int defaultHeight = dp2px(100);
	private int mWidth;
	private int mHeight;
	private View childView;
	/**
	 * Distance the child is pushed down, which is also the largest top the drag may reach.
	 */
	private int offSetHeight;
	private boolean isFirstMeasure = true;
	/**
	 * Child height from the first measure only; later changes to the content don't update it.
	 */
	private int contentRealHeight;
	private boolean isFirstcompute = true;

	public DragView(Context context) {
		this(context, null);
	}

	public DragView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		obtainStyledAttributes(attrs);
		// A sensitivity of 1f keeps ViewDragHelper's normal touch slop.
		mDragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
	}

	private void obtainStyledAttributes(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				R.styleable.DragView);
		// getDimension returns pixels, and the int cast truncates any fraction.
		defaultHeight = (int) ta
				.getDimension(0, defaultHeight);
		ta.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childCount = getChildCount();
		// Zero or several children are rejected on every measure, not just after inflation.
		if (childCount == 0 || childCount > 1) {
			throw new IllegalStateException("DragView只能有一个子view并且必须继承linearlayout!");
		}
		// Taken here too, so a DragView built in code, whose child comes from addView, has it.
		childView = getChildAt(0);
		if (!(childView instanceof LinearLayout)) {
			throw new IllegalStateException("DragView只能有一个子view并且必须继承linearlayout!");
		}
		int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
				- getPaddingRight();
		int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
				- getPaddingBottom();
		// Each child dimension maps to a spec: MATCH_PARENT to EXACTLY the size inside the
		// padding, WRAP_CONTENT to AT_MOST that size, and a fixed size to EXACTLY that size.
		ViewGroup.LayoutParams childLayoutParams = childView.getLayoutParams();

		int childWidthMeasureSpec;
		if (childLayoutParams.width == LayoutParams.MATCH_PARENT) {
			childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
					MeasureSpec.EXACTLY);
		} else if (childLayoutParams.width == LayoutParams.WRAP_CONTENT) {
			childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
					MeasureSpec.AT_MOST);
		} else {
			childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
					childLayoutParams.width, MeasureSpec.EXACTLY);
		}

		int childHeightMeasureSpec;
		if (childLayoutParams.height == LayoutParams.MATCH_PARENT) {
			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);
		} else if (childLayoutParams.height == LayoutParams.WRAP_CONTENT) {
			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.AT_MOST);
		} else {
			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
					childLayoutParams.height, MeasureSpec.EXACTLY);
		}

		childView.measure(childWidthMeasureSpec, childHeightMeasureSpec);

		// Recorded once, so the drag range stays fixed even after the child is later forced to
		// defaultHeight.
		if (isFirstMeasure) {
			contentRealHeight = childView.getMeasuredHeight();
			isFirstMeasure = false;
		}
		int measureWidth = childView.getMeasuredWidth() + getPaddingLeft()
				+ getPaddingRight();
		int measureHeight = childView.getMeasuredHeight() + getPaddingTop()
				+ getPaddingBottom();
		// A short child is stretched: a 60px child with no padding and defaultHeight 200 makes the
		// view 200 tall and remeasures the child at exactly 200, while contentRealHeight stays 60,
		// so dragging stays off.
		if (measureHeight < defaultHeight) {
			measureHeight = defaultHeight;
			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(defaultHeight,
					MeasureSpec.EXACTLY);
			childView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		}

		// The width follows the child plus padding rather than the incoming spec.
		setMeasuredDimension(measureWidth, measureHeight);
	}

	@Override
	protected void onFinishInflate() {
		// Only an empty container fails here; the single-LinearLayout rule is checked in
		// onMeasure.
		if (getChildCount() == 0) {
			throw new IllegalStateException("DragView必须有一个子view并且必须继承linearlayout!");
		}
		childView = getChildAt(0);
		super.onFinishInflate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Lets ViewDragHelper take a gesture away from the child once it detects a drag.
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int y = (int) event.getY();
			// A down event above the child's current top is not consumed, so touches on the
			// uncovered area pass through; any other down event falls through into default and
			// starts drag tracking.
			if (y < childView.getTop()) {
				return false;
			}
		default:
			// Exceptions from the helper are printed and swallowed, and the event still counts as
			// handled.
			try {
				mDragHelper.processTouchEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// The child is placed normally first; on the first layout with tall content it is shifted
		// down, and later layouts keep its current top. Example: content 500px, default 200px
		// gives offSetHeight 300 and a top of 300.
		if (childView != null) {
			int childTop = childView.getTop();
			super.onLayout(changed, left, top, right, bottom);
			if (contentRealHeight >= defaultHeight) {
				offSetHeight = contentRealHeight - defaultHeight;
				if (isFirstcompute) {
					childView.layout(0, offSetHeight, mWidth, mHeight
							+ offSetHeight);
					isFirstcompute = false;
				} else {
					// super.onLayout moved the child back to its default top, so it is shifted
					// back to the top it had before, which keeps the dragged position.
					childView.offsetTopAndBottom(childTop - childView.getTop());
				}
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Stored for the first-layout placement in onLayout.
		mHeight = getMeasuredHeight();
		mWidth = getMeasuredWidth();
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Short content can't be dragged, and only the single child is ever captured.
			return contentRealHeight >= defaultHeight && child == childView;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			// Keeps the top between 0 (fully pulled up) and offSetHeight (the resting position);
			// with offSetHeight 300, a drag to 350 stops at 300 and a drag to -20 stops at 0.
			if (top > offSetHeight) {
				top = offSetHeight;
			} else if (top < 0) {
				top = 0;
			}

			return top;
		}
	}

	protected int dp2px(float dp) {
		// For example, 100dp on a density-2 screen gives 200px; fractions are truncated.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

}
