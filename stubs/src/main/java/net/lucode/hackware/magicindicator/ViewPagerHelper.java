/* Working replacement (written for this build) of MagicIndicator's ViewPagerHelper: hands a ViewPager's
   page events to the indicator. */
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Relays pager events; unlike the library, it also reports the current page immediately.
 */
public class ViewPagerHelper {
    public static void bind(final MagicIndicator indicator, ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
        indicator.onPageSelected(pager.getCurrentItem());
    }
}
