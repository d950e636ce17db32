/* Plain stand-in for the video SDK's native filter library (com.yixia, not served): no frame is rendered; the settings it is given are kept in fields. */
package com.yixia.videoeditor.adapter;

import android.view.Surface;

public class UtilityAdapter {
    public static String filterSettings;
    public static Surface surface;
    public static boolean running;
    public static OnNativeListener listener;

    public static int FilterParserInit(String settings, Surface target) {
        filterSettings = settings;
        surface = target;
        return 0;
    }

    public static void FilterParserFree() {
        filterSettings = null;
        surface = null;
    }

    public static void setRunning(boolean run) {
        running = run;
    }

    public static void setNotifyListener(OnNativeListener l) {
        listener = l;
    }
}
