/*
 * Rebuilds a centred row of dot images on each setIndication call, one dot per page, with the
 * current page's dot using the highlighted drawable.
 */
package com.jalrirex.view.huadong;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrirex.app.R;

/**
 * Page dots under ScrollLayout: one dot a page, the current page's dot highlighted.
 */
public class PageControlView extends LinearLayout {

	public PageControlView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	/** count 页, 第 current 页为当前页 */
	public void setIndication(int count, int current) {
		// Old dots are removed first, so a new count never leaves extra dots. A count of 0 leaves
		// the row empty, and a current outside 0..count-1 highlights no dot.
		removeAllViews();
		// The margin is 3 dp on each side, so neighbouring dots sit 6 dp apart; density 2 gives 6
		// px per side.
		int margin = (int) (3 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setImageResource(i == current ? R.drawable.news_topdoc_h : R.drawable.news_topdoc);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			addView(dot, lp);
		}
	}
}
