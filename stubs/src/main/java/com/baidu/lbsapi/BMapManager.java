/* Plain stand-in for the Baidu panorama SDK (not served): keeps the context and the listener it is given. */
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {
    public final Context context;
    public MKGeneralListener listener;

    public BMapManager(Context context) {
        this.context = context;
    }

    /** No key check runs in this stand-in; the listener is kept and never called. */
    public boolean init(MKGeneralListener listener) {
        this.listener = listener;
        return true;
    }
}
