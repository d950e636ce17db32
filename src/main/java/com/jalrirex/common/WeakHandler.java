/*
 * A Handler base class that holds its target only through a WeakReference and passes each message
 * to the subclass's onMessage only while that target is still reachable; once the target is
 * collected, messages are dropped.
 */
package com.jalrirex.common;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 文件名称:WeakHandler.java
 * 属性描述:  handler 弱引用
 */

public abstract class WeakHandler extends Handler {

    private WeakReference<Object> targetRef = null;

    public WeakHandler(Object view) {
        targetRef = new WeakReference<Object>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        Object obj = targetRef.get();
        if (obj != null) {
            onMessage(msg);
        }
    }

    protected abstract void onMessage(Message msg);

}
