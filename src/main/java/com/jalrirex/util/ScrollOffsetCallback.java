/*
 * Receives a single vertical scroll offset value, y.
 */
package com.jalrirex.util;

public interface ScrollOffsetCallback {
    void onScrollOffset(int y);
}
