/* Working replacement for the video SDK's display helper (com.yixia, not served): dp to px. */
package com.yixia.weibo.sdk.util;

import android.content.Context;

public class ConvertToUtils {
    /** dp to px, rounded. */
    public static int dipToPX(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
