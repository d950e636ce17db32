/*
 * Keeps one boolean flag in its own preferences file, recording whether a location has been
 * obtained. markLocated sets it to true, hasLocation reads it with false as the default, and
 * clearLocation removes it so hasLocation returns false again.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.app.CustomApplication;

public class LocationCache {
    private static final String prefsName = "has_location";
    private static final String valueKey = "has_location_key";

    public static void markLocated() {
        setHasLocation(true);
    }
    public static void setHasLocation(boolean hasLocation) {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(valueKey,hasLocation);
        editor.commit();
    }

    public static boolean hasLocation() {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getBoolean(valueKey,false);
    }

    /**
     * Any exception during clearing is printed and swallowed, so callers get no failure signal.
     */
    public static void clearLocation() {
        try {
            SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
