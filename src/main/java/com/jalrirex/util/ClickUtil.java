package com.jalrirex.util;

/**
 * Drops repeated taps: a tap that comes too soon after the previous accepted one is "fast".
 */
public class ClickUtil {
    /** Taps closer together than this (ms) count as one. */
    private static final long MIN_CLICK_DELAY = 500;
    private static final long MIN_DOUBLE_CLICK_DELAY = 800;
    private static long lastClickTime;
    private static long lastDoubleClickTime;

    /** True when this tap follows the last accepted one by less than 500 ms; it is then ignored. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_DELAY) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** The same with an 800 ms window, for taps that open a detail page. */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastDoubleClickTime < MIN_DOUBLE_CLICK_DELAY) {
            return true;
        }
        lastDoubleClickTime = now;
        return false;
    }
}
