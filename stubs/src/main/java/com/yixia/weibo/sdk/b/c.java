/* Working replacement for the video SDK's display helper (com.yixia, not served), under the shortened name its callers use: dp to px. */
package com.yixia.weibo.sdk.b;

import android.content.Context;

public class c {
    /** dp to px, rounded. */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
