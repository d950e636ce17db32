/*
 * Generic helpers store ints, longs and booleans in a private preferences file and under a key,
 * both chosen by the caller. The four constants are key names for callers to pass. Every getter
 * returns 0 or false when the key is missing. The int and long savers check the value with
 * ObjTool.isNotNull, and if it is rejected they clear the whole named file rather than only that
 * key.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.app.CustomApplication;
import com.evnoto.util.ObjTool;

public class TimerPrefs {
    //设置计时
    public static final String timesKey = "times_key";
    public static final String closeKey = "close_key";
    //设置时间和时间戳
    public static final String beginTimeKey = "begin_time";
    public static final String endTimeKey = "end_time";
    /**
     * 保存时间
     * @param times
     */
    public static void saveTimes(int times,String prefsName,String key) {
        // When ObjTool.isNotNull rejects the value, clearPrefs wipes the entire file, so other
        // keys stored in that file, such as a begin time, are lost too.
        if (ObjTool.isNotNull(times)) {
            SharedPreferences.Editor loginEditor = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            loginEditor.putInt(key, times);
            loginEditor.commit();
        } else {
            clearPrefs(prefsName);
        }
    }

    public static void saveTime(long time,String prefsName,String key) {
        if (ObjTool.isNotNull(time)) {
            SharedPreferences.Editor loginEditor = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            loginEditor.putLong(key, time);
            loginEditor.commit();
        } else {
            clearPrefs(prefsName);
        }
    }

    /**
     * The body is the same as saveTime; both store a long under the given key, so using one key in
     * both methods leaves a single shared value.
     */
    public static void saveTimestamp(long time,String prefsName,String key) {
        if (ObjTool.isNotNull(time)) {
            SharedPreferences.Editor loginEditor = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            loginEditor.putLong(key, time);
            loginEditor.commit();
        } else {
            clearPrefs(prefsName);
        }
    }

    public static int getTimes(String prefsName,String key) {
        SharedPreferences spold = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return spold.getInt(key, 0);
    }

    public static long getTime(String prefsName,String key) {
        SharedPreferences spold = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return spold.getLong(key, 0);
    }

    /**
     * Same as getTime: reads a long and defaults to 0.
     */
    public static long getTimestamp(String prefsName,String key) {
        SharedPreferences spold = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return spold.getLong(key, 0);
    }
    /**
     * 保存关闭状态
     */

    public static void saveClosed(boolean isClosed,String prefsName,String key) {
        // Booleans are saved without any check, and this path never clears the file.
        SharedPreferences.Editor loginEditor = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        loginEditor.putBoolean(key, isClosed);
        loginEditor.commit();
    }

    public static boolean isClosed(String prefsName,String key) {
        SharedPreferences spold = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return spold.getBoolean(key, false);
    }
    /**
     * 清空指定缓存
     */
    public static void clearPrefs(String prefsName) {
        // Removes every key in the named file, whichever saver wrote it.
        SharedPreferences.Editor editor = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }
}
