/*
 * Holds location-related settings in two private preferences files. The first stores a
 * public-account flag and an area-info flag, which both read as true until set. The second pairs a
 * week number with a positioned flag, so isPositioned is true only for the week last saved with
 * the flag true. Small private helpers do each typed put and get.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.app.CustomApplication;

/**
 * Description: 地理和定位弹窗保存
 */
public class GpsPrefs {
    //保存定位和城市分享开关记录
    public static String prefsName = "gps_sp";
    //公众号
    public static String publicAccountKey = "gps_set_public_account";
    //地区信息
    public static String areaInfoKey = "gps_set_area_infor";
    //保存周数
    public static String positionPrefsName = "gps_position_sp";
    public static String weeksKey = "gps_weeks";
    public static String positionedKey = "gps_has_positioned";

    public static void savePublicAccountFlag(boolean flag) {
        putBooleanPref(prefsName, publicAccountKey, flag);
    }

    public static void saveAreaInfoFlag(boolean flag) {
        putBooleanPref(prefsName, areaInfoKey, flag);
    }

    public static boolean isPublicAccountAllowed() {
        return getBooleanPref(prefsName, publicAccountKey, true);
    }

    public static boolean isAreaInfoAllowed() {
        return getBooleanPref(prefsName, areaInfoKey, true);
    }

    /**
     * Writing both values ties the flag to that week; a later call for another week replaces both.
     */
    public static void savePosition(int val, boolean flag) {
        putIntPref(positionPrefsName, weeksKey, val);
        putBooleanPref(positionPrefsName, positionedKey, flag);
    }
    public static boolean isPositioned(int val) {
        // Example: after savePosition(23, true), isPositioned(23) is true and isPositioned(24) is
        // false; with nothing saved, the week reads as 0, so isPositioned(0) returns the stored
        // flag, false by default.
        return val == getIntPref(positionPrefsName, weeksKey)? getBooleanPref(positionPrefsName, positionedKey, false):false;
    }


    private static void putBooleanPref(String prefsName, String key, boolean s) {
        SharedPreferences.Editor loginEditor = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        loginEditor.putBoolean(key, s);
        loginEditor.commit();
    }

    private static void putIntPref(String prefsName, String key, int s) {
        SharedPreferences.Editor loginEditor = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        loginEditor.putInt(key, s);
        loginEditor.commit();
    }

    private static boolean getBooleanPref(String prefsName, String keyName, boolean defValue) {
        SharedPreferences spold = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return spold.getBoolean(keyName, defValue);
    }
    private static int getIntPref(String prefsName, String keyName) {
        SharedPreferences spold = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing int reads as 0.
        return spold.getInt(keyName, 0);
    }

    /**
     * 清空全部
     */
    public static void clear() {
        // Wipes only the permission-flag file; the week and positioned values in positionPrefsName
        // survive.
        SharedPreferences.Editor editor = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }
}
