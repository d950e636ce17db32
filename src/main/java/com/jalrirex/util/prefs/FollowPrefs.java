/*
 * Records a follow flag for each user and category pair. Each pair gets its own preferences file
 * named userID_catID, which holds a single boolean key.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.app.CustomApplication;

public class FollowPrefs {

    private static final String statusKey = "follow_status";

    /**
     * 保存关注状态
     */

    public static void saveFollow(String userID, String catID, boolean value) {

        // Example: user "7" and category "12" use the file "7_12"; a null argument becomes "null"
        // in the name through string concatenation.
        SharedPreferences.Editor editor = CustomApplication.appContext.getSharedPreferences(userID + "_" + catID, Context.MODE_PRIVATE).edit();
        editor.putBoolean(statusKey, value);
        editor.commit();

    }

    public static boolean isFollowing(String userID, String catID) {
        // Returns false when the pair was never saved or has been cleared.
        return CustomApplication.appContext.getSharedPreferences(userID + "_" + catID, Context.MODE_PRIVATE).getBoolean(statusKey, false);
    }


    /**
     * 清空全部
     */
    public static void clearFollow(String userID, String catID) {
        try {
            SharedPreferences.Editor editor = CustomApplication.appContext.getSharedPreferences(userID + "_" + catID, Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
