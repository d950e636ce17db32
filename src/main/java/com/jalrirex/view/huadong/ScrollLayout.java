/*
 * Lays its children side by side, each as wide as the layout, and moves between them by scrolling
 * its own content. Touches drag the content by the finger's movement. On release, snapToScreen
 * picks the target page and a Scroller animates there, advanced by computeScroll on each redraw.
 * mCurScreen holds the page index shared by measuring, snapping and the listener.
 */
package com.jalrirex.view.huadong;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager for HuaDongView: each child is one full-width page; a swipe of more than a
 * third of the width (or a fling) moves one page, and every page change is reported to the
 * OnPageChangedListener with the page count and the new page index.
 */
public class ScrollLayout extends ViewGroup {

	public interface OnPageChangedListener {
		void onChange(int count, int index);
	}

	private Scroller mScroller;
	/**
	 * Index of the page shown. snapToScreen keeps it within 0..childCount-1, and onMeasure scrolls
	 * to it.
	 */
	private int mCurScreen = 0;
	private float mLastX;
	/**
	 * The X at touch down, used to judge the drag distance on release; mLastX holds the previous X
	 * for each move step.
	 */
	private float mDownX;
	private OnPageChangedListener mListener;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
	}

	public void setOnPageChangedListener(OnPageChangedListener listener) {
		mListener = listener;
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height is that of the tallest child unless the parent fixes it.
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child gets exactly the layout's width, so page i starts at i times the width.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
		// Re-aligns the scroll to the current page after a size change; for example, page 2 at
		// width 480 scrolls to 960.
		scrollTo(mCurScreen * width, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int w = child.getMeasuredWidth();
				child.layout(left, 0, left + w, child.getMeasuredHeight());
				left += w;
			}
		}
	}

	/** 滑到第 whichScreen 页 (超出范围时取最近的一页) */
	public void snapToScreen(int whichScreen) {
		// Clamps to a valid page. For example, -1 becomes 0, and with 3 pages, 5 becomes 2. With
		// no children the result is 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration in ms equals the distance in px, so a 480 px move takes 480 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		boolean changed = whichScreen != mCurScreen;
		mCurScreen = whichScreen;
		invalidate();
		// The listener hears only real page changes, not a snap back to the same page.
		if (changed && mListener != null) {
			mListener.onChange(getChildCount(), mCurScreen);
		}
	}

	@Override
	public void computeScroll() {
		// Advances the running animation by one step per frame; postInvalidate asks for another
		// frame until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The down X is recorded here as well, because once the gesture is intercepted,
				// onTouchEvent never sees its down event.
				mDownX = mLastX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				// A horizontal move takes the gesture away from the page's grid.
				if (Math.abs(ev.getX() - mDownX) > 10) {
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Stops a page that is still animating so the finger takes over from where the
				// content is.
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				mDownX = mLastX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				// Content moves opposite to the finger: a finger moving left by 20 px gives deltaX
				// 20, which scrolls the content right by 20.
				int deltaX = (int) (mLastX - x);
				mLastX = x;
				scrollBy(deltaX, 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				float moved = mDownX - x;
				// A drag of more than a third of the width moves one page; at width 480 that means
				// more than 160 px. A drag to the left goes to the next page. Cancel is handled
				// the same way, and because snapToScreen clamps, the end pages spring back.
				if (moved > getWidth() / 3f) {
					snapToScreen(mCurScreen + 1);
				} else if (-moved > getWidth() / 3f) {
					snapToScreen(mCurScreen - 1);
				} else {
					snapToScreen(mCurScreen);
				}
				break;
			default:
				break;
		}
		// Consumes every event so the rest of the gesture keeps arriving here.
		return true;
	}
}
