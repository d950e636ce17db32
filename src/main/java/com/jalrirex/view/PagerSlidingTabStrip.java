/*
 * Builds one TextView tab per page title of a ViewPager, inside a horizontal LinearLayout, and
 * keeps tab colour and scroll position in step with the pager. setViewPager fills the row and
 * registers a page listener. Page changes, whether from a swipe or from a tab tap through
 * setCurrentItem, reach selectTab, which recolours every tab and centres the chosen one.
 */
package com.jalrirex.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page title of a ViewPager: tapping a tab shows its page, and the
 * tab of the page shown is highlighted and scrolled into view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int SELECTED = Color.parseColor("#E54037");
    private static final int NORMAL = Color.parseColor("#333333");

    private final LinearLayout tabs;
    private ViewPager pager;
    /**
     * This is kept as one instance so that setViewPager can remove it from a previous pager before
     * wiring the new one; otherwise the old pager would still drive these tabs.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        tabs.removeAllViews();
        // Side padding is 12 dp converted to px; for example, density 2 gives 24 px.
        int pad = (int) (getResources().getDisplayMetrics().density * 12);
        // The pager must already have an adapter. Its count and titles are read once here, so
        // later adapter changes need another setViewPager call.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(pageListener);
        // Highlights the current page straight away, since no page-selected event arrives for it.
        selectTab(pager.getCurrentItem());
    }

    public void selectTab(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? SELECTED : NORMAL);
        }
        // A position outside the tabs only clears every highlight and does not scroll.
        if (position >= 0 && position < tabs.getChildCount()) {
            View tab = tabs.getChildAt(position);
            // Centres the tab. For example, with tab left 400, tab width 100 and strip width 300,
            // the offset is 400 - (300 - 100) / 2 = 300. The max keeps the first tabs from asking
            // for a negative scroll.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }
}
