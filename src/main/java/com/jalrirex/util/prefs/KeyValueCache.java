/*
 * Stores one string per key in a preferences file that is itself named by the key. saveValue skips
 * values that ObjTool.isNotNull rejects, leaving any earlier value in place, and getValue returns
 * "" when nothing was saved.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.app.CustomApplication;
import com.evnoto.util.ObjTool;

public class KeyValueCache {
    public static void saveValue(String key,String value) {
        if(ObjTool.isNotNull(value)) {
            SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(key, Context.MODE_PRIVATE);
            SharedPreferences.Editor loginEditor = sp.edit();
            loginEditor.putString(key, value);
            loginEditor.commit();
        }
    }
    public static String getValue(String key) {
        SharedPreferences spsp = CustomApplication.appContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        return spsp.getString(key, "");

    }
}
