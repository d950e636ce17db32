/*
 * Holds the offset in seconds between the server and device clocks in a static field backed by
 * preferences. DEFAULT_DIFF marks the field as not yet loaded: getTimeDiff loads from storage only
 * while the field still holds that value. resetTimeDiff puts that value back and clears storage so
 * the next read reloads. currentServerTime and currentServerTimeSeconds add the offset to the
 * device clock.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.protollib.util.MATool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

public class ServerTimeCache {
    // 时间差默认值
    public static final long DEFAULT_DIFF = 10000000L;
    public static long timeDiff = DEFAULT_DIFF;// 和服务器的时间差,单位:s,默认值过于大
    public static String prefsName = "TIME_DIFF_STR";
    private static final String timeDiffKey = "time_diff";

    /**
     * Keeps at most the first ten characters, so "1234567890123" becomes "1234567890". Null, empty
     * or shorter strings are returned as given.
     */
    public static String toTenDigits(String timeStr) {
        String str = (!ObjTool.isNotNull(timeStr) || timeStr.length() < 10) ? timeStr : timeStr.substring(0, 10);
        return str;
    }

    public static long getTimeDiff() {
        if (timeDiff == DEFAULT_DIFF)
            loadTimeDiff();

        return timeDiff;
    }

    public static long currentServerTime() {
        // The offset is in seconds, so an offset of 5 adds 5000 ms to System.currentTimeMillis().
        return System.currentTimeMillis() + (getTimeDiff() * 1000L);
    }

    public static String currentServerTimeSeconds() {
        String str = String.valueOf(currentServerTime());
        str = (!ObjTool.isNotNull(str) || str.length() < 10) ? str : str.substring(0, 10);
        return str;
    }

    public static void loadTimeDiff() {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(prefsName,Context. MODE_PRIVATE);
        // With nothing stored this sets 0, not DEFAULT_DIFF, so getTimeDiff will not load again
        // until resetTimeDiff runs.
        timeDiff = sp.getLong(timeDiffKey, 0L);
    }



    /**
     * Updates the static field before writing, so the new offset is used even if the write fails.
     */
    public static void saveTimeDiff2(final long timeDiff) {
        try {
            // 1.赋值
            ServerTimeCache.timeDiff = timeDiff;

            SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(prefsName,Context. MODE_PRIVATE);
            SharedPreferences.Editor data = sp.edit();
            data.putLong(timeDiffKey, timeDiff);
            data.commit();
        } catch (Exception e) {
            MATool.getInstance().sendErrorLog("SpServerTimeUtil", e.getMessage());
            LogUtils.e("SpServerTimeUtil:saveTimeDiff()" + e.getMessage());
        }
    }

    /**
     * 清除时间差
     */
    public static void clearTimeDiff2() {
        try {
            SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(prefsName,Context. MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            MATool.getInstance().sendErrorLog("SpServerTimeUtil:clearTimeDiff()", e.getMessage());
            LogUtils.e("SpServerTimeUtil:clearTimeDiff():" + e.getMessage());
        }
    }

    public static void resetTimeDiff() {
        timeDiff = DEFAULT_DIFF;
        clearTimeDiff2();
    }
}
