/* Working replacement (written for this build) of MagicIndicator's SimplePagerTitleView: a tab title
   that takes the selected colour when its page is selected and the normal colour otherwise. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    protected int mSelectedColor, mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setNormalColor(int color) {
        mNormalColor = color;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float fraction, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float fraction, boolean leftToRight) {
    }
}
