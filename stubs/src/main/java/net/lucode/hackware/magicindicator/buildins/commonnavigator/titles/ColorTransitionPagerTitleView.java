/* Working replacement (written for this build) of MagicIndicator's ColorTransitionPagerTitleView: a
   SimplePagerTitleView whose colour blends between normal and selected while the pager moves. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float fraction, boolean leftToRight) {
        setTextColor((Integer) EVALUATOR.evaluate(fraction, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float fraction, boolean leftToRight) {
        setTextColor((Integer) EVALUATOR.evaluate(fraction, mNormalColor, mSelectedColor));
    }
}
