/* Plain stand-in for the Baidu panorama SDK (not served): a view that draws a placeholder and keeps the position it is given. */
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {
    public final Context context;

    public BMapManager(Context context) {
        this.context = context;
    }
}
