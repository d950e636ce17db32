/*
 * Declares a static recycle method that takes a bitmap and does no work.
 */
package com.jalrirex.util;

import android.graphics.Bitmap;

public class BitmapUtil2 {
    public static void recycle(Bitmap bitmap) {
    }
}
