package com.evnoto.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Toasts and starting another installed app.
 */
public class AppTool {

    /** Short toast. */
    public static void tsMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** Long toast. */
    public static void tlMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /** Opens the launcher screen of the installed package; does nothing when it has none. */
    public static void startApkActivity(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
