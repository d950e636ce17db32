/*
 * Shows short toasts through the context kept at construction, from either a text or a string
 * resource id.
 */
package com.gu.baselibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastUtils {

    /**
     * Every toast uses this context.
     */
    private final Context context;

    public ToastUtils(Context context) {
        this.context = context;
    }

    public void show(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void show(int strId) {
        Toast.makeText(context, strId, Toast.LENGTH_SHORT).show();
    }
}
