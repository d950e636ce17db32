/* Working replacement (written for this build) of MagicIndicator's FragmentContainerHelper: selects
   tabs of the attached indicators when the app switches fragments itself (no ViewPager). */
package net.lucode.hackware.magicindicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private final List<MagicIndicator> indicators = new ArrayList<>();
    private int selected = -1;

    public void attachMagicIndicator(MagicIndicator indicator) {
        indicators.add(indicator);
    }

    public void handlePageSelected(int index) {
        if (selected == index) return;
        selected = index;
        for (MagicIndicator indicator : indicators) {
            indicator.onPageScrollStateChanged(2);
            indicator.onPageSelected(index);
            indicator.onPageScrolled(index, 0, 0);
            indicator.onPageScrollStateChanged(0);
        }
    }
}
