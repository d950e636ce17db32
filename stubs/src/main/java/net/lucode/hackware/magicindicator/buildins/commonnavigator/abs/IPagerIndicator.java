/* Working replacement (written for this build) of MagicIndicator's indicator contract: it is told the
   titles' bounds and the pager's position. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Bounds of every title (in the navigator) and, inside them, of its content. */
    void onPositionDataProvide(List<Rect> titles, List<Rect> contents);
}
