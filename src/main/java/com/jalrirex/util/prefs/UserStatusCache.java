/*
 * Stores two boolean flags, status and is_show, for each user in a preferences file named by the
 * user ID, each defaulting to false. CheckTimeCache uses the same file for that user's check time,
 * so clearUserStatus, which clears the entire file, also removes that check time.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.app.CustomApplication;

public class UserStatusCache {
    private static final String statusKey = "status";
    private static final String showKey = "is_show";

    public static void setStatus(String userID, boolean isGet) {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(userID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(statusKey, isGet);
        editor.commit();
    }

    /**
     * Returns false for an unknown user or when setStatus was never called.
     */
    public static boolean getStatus(String userID) {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(userID, Context.MODE_PRIVATE);
        return sp.getBoolean(statusKey, false);
    }

    public static void setShow(String userID, boolean isShow) {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(userID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(showKey, isShow);
        editor.commit();
    }

    public static boolean isShow(String userID) {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(userID, Context.MODE_PRIVATE);
        return sp.getBoolean(showKey, false);
    }

    /**
     * Exceptions while clearing are printed and swallowed.
     */
    public static void clearUserStatus(String userID) {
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
