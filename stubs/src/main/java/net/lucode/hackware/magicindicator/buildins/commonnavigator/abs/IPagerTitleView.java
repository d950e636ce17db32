/* Working replacement (written for this build) of MagicIndicator's title view contract. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** Called while the pager moves away from this title; {@code fraction} 0..1. */
    void onLeave(int index, int totalCount, float fraction, boolean leftToRight);

    /** Called while the pager moves onto this title; {@code fraction} 0..1. */
    void onEnter(int index, int totalCount, float fraction, boolean leftToRight);
}
