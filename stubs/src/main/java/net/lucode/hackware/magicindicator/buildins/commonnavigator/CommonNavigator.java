/* Working replacement (written for this build) of MagicIndicator's CommonNavigator: a horizontally
   scrolling row of the adapter's title views with the adapter's indicator drawn over it; selects and
   blends titles as the pager moves. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's title views in a horizontal scroll row with the indicator in a frame over
 * them, and passes pager events to both; unlike MagicIndicator's CommonNavigator, it implements no
 * navigator interface and has no adjust mode or scroll pivot.
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private IPagerIndicator indicator;
    private int selected;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) return;
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        if (titleContainer != null) init();
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public IPagerIndicator getPagerIndicator() {
        return indicator;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        return titleContainer == null || index < 0 || index >= titleContainer.getChildCount() ? null : (IPagerTitleView) titleContainer.getChildAt(index);
    }

    /** Builds the titles and the indicator (called when the navigator is put into a MagicIndicator). */
    public void onAttachToMagicIndicator() {
        init();
    }

    private void init() {
        removeAllViews();
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout inner = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The indicator draws over the titles and takes their height; it asks for none of its own.
                super.onMeasure(widthMeasureSpec, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                        ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            }
        };
        inner.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        inner.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.setFillViewport(true);
        scrollView.addView(inner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = null;
        if (adapter == null) return;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                titleContainer.addView((View) title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (selected >= count) selected = 0;
        select(selected);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator == null || titleContainer == null) return;
        List<Rect> titles = new ArrayList<>(), contents = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            titles.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
            View c = v instanceof BadgePagerTitleView && ((BadgePagerTitleView) v).getInnerPagerTitleView() instanceof View
                    ? (View) ((BadgePagerTitleView) v).getInnerPagerTitleView() : v;
            int dx = c == v ? 0 : c.getLeft();
            contents.add(new Rect(v.getLeft() + dx + c.getPaddingLeft(), v.getTop(), v.getLeft() + dx + c.getWidth() - c.getPaddingRight(), v.getBottom()));
        }
        // The library gives the indicator PositionData objects; here it gets two Rect lists, with
        // content bounds taken from padding and a badge's inner view rather than from a measurable
        // title view.
        indicator.onPositionDataProvide(titles, contents);
        indicator.onPageSelected(selected);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleContainer == null) return;
        int total = titleContainer.getChildCount();
        if (positionOffset > 0 && position + 1 < total) {
            // Unlike the library, which works out the scroll direction, leftToRight is always true
            // here, and titles blend only while the offset is above zero.
            getPagerTitleView(position).onLeave(position, total, positionOffset, true);
            getPagerTitleView(position + 1).onEnter(position + 1, total, positionOffset, true);
        }
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        select(position);
        if (indicator != null) indicator.onPageSelected(position);
    }

    public void onPageScrollStateChanged(int state) {
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }

    public int getCurrentIndex() {
        return selected;
    }

    private void select(int position) {
        selected = position;
        if (titleContainer == null) return;
        int total = titleContainer.getChildCount();
        for (int i = 0; i < total; i++) {
            if (i == position) getPagerTitleView(i).onSelected(i, total);
            else getPagerTitleView(i).onDeselected(i, total);
        }
        if (position >= 0 && position < total && scrollView != null) {
            View v = titleContainer.getChildAt(position);
            // The row scrolls only on selection, centring the title; the library also scrolls
            // while the pager moves.
            scrollView.smoothScrollTo(Math.max(0, v.getLeft() - (scrollView.getWidth() - v.getWidth()) / 2), 0);
        }
    }
}
