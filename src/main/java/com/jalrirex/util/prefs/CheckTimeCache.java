/*
 * Stores date strings in SharedPreferences: a check time under key check_time in a file named by a
 * user ID or by a type string, and one notice value in its own file. Each getter returns
 * "0000-00-00" when nothing was saved. Each write uses commit, so the data is written before the
 * method returns.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.app.CustomApplication;

/**
 * 签到时间
 *
 */
public class CheckTimeCache {
    private static final String timeKey = "check_time";
    private static final String noticeKey = "big_notice";

    /**
     * The file is named by userID itself, which is the same file UserStatusCache uses, so both
     * classes' keys sit side by side in it.
     */
    public static void saveCheckTime(String userID, String timeStr) {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(userID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(timeKey, timeStr);
        editor.commit();
    }

    public static String getCheckTime(String userID) {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(userID, Context.MODE_PRIVATE);
        return sp.getString(timeKey, "0000-00-00");
    }

    /**
     * This uses the same key as saveCheckTime, so a type string equal to some user ID shares that
     * user's file and value.
     */
    public static void saveCheckTimeForType(String type, String timeStr) {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(timeKey, timeStr);
        editor.commit();
    }

    public static String getCheckTimeForType(String type) {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(type, Context.MODE_PRIVATE);
        return sp.getString(timeKey, "0000-00-00");
    }

    public static void saveBigNotice(String timeStr) {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(noticeKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(noticeKey, timeStr);
        editor.commit();
    }

    public static String getBigNotice() {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(noticeKey, Context.MODE_PRIVATE);
        return sp.getString(noticeKey, "0000-00-00");
    }

    /**
     * Clears the whole file for userID, which also drops the status and is_show flags that
     * UserStatusCache stores there; any exception is printed and swallowed.
     */
    public static void clearCheckTime(String userID) {
        try {
            SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(userID, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
