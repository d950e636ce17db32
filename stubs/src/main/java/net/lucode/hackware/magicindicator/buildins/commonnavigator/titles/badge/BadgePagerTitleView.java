/* Working replacement (written for this build) of MagicIndicator's BadgePagerTitleView: a frame around
   an inner title view (room for a badge) that hands the page events on to it. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Only wraps an inner title and forwards events to it; unlike the library's class, it has no badge
 * view, badge rules or removal of the badge on selection.
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView inner;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView view) {
        if (inner == view) return;
        if (inner instanceof View) removeView((View) inner);
        inner = view;
        if (view instanceof View) {
            addView((View) view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return inner;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (inner != null) inner.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (inner != null) inner.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float fraction, boolean leftToRight) {
        if (inner != null) inner.onLeave(index, totalCount, fraction, leftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float fraction, boolean leftToRight) {
        if (inner != null) inner.onEnter(index, totalCount, fraction, leftToRight);
    }
}
