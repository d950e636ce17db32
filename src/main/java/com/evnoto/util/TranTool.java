package com.evnoto.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a screen with an optional Bundle of extras.
 */
public class TranTool {

    public static void toAct(Context context, Class<?> cls) {
        toAct(context, cls, null);
    }

    public static void toAct(Context context, Class<?> cls, Bundle bundle) {
        start(context, cls, bundle, 0);
    }

    /** Brings an existing instance to the top, closing the screens above it. */
    public static void toActClearTop(Context context, Class<?> cls) {
        toActClearTop(context, cls, null);
    }

    public static void toActClearTop(Context context, Class<?> cls, Bundle bundle) {
        start(context, cls, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /** From a push, a receiver or the application context: always in a new task. */
    public static void toPushAct(Context context, Class<?> cls, Bundle bundle) {
        start(context, cls, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static void start(Context context, Class<?> cls, Bundle bundle, int flags) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        intent.addFlags(flags);
        context.startActivity(intent);
    }
}
