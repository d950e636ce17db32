/*
 * Persists one boolean gesture flag in a private preferences file and reads it back, defaulting to
 * false.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.app.CustomApplication;

/**
 * 手势滑动flag保存记录
 */
public class GesturesFlagPrefs {
    private static final String prefsName = "NAME_GESTURES_FLAG";
    private static final String flagKey = "KEY_GESTURES_FLAG";

    /**
     * 保存flag
     *
     * @param flag
     */

    public static void saveFlag(boolean flag) {
        SharedPreferences.Editor loginEditor = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        loginEditor.putBoolean(flagKey, flag);
        // apply writes to disk asynchronously, unlike commit, but getFlag sees the new value at
        // once from the in-memory copy.
        loginEditor.apply();
    }

    /**
     * 取得flag
     */
    public static boolean getFlag() {
        SharedPreferences spold = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        return  spold.getBoolean(flagKey, false);
    }

}
