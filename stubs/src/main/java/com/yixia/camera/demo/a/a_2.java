/* Working replacement for the video SDK demo's crash-log helper (com.yixia, not served), under the shortened name its caller uses. */
package com.yixia.camera.demo.a;

import android.util.Log;

public class a_2 {
    /** Logs the error with its stack. */
    public static void a(Throwable error) {
        Log.e("VCamera", String.valueOf(error), error);
    }
}
