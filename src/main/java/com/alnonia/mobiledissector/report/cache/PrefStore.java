/*
 * Wraps one private SharedPreferences file as a string key-value store, committing each put and
 * remove immediately and synchronously.
 */
package com.alnonia.mobiledissector.report.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences类封装。
 */
public class PrefStore {
	private static final String PREFS_NAME = "AlnoniaAndroidTrackerCache";

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
	
	public PrefStore(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// One editor is created here and shared by put and remove.
		editor = prefs.edit();
	}
	
	public void put(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}
	
	public String get(String key, String defValue) {
		return prefs.getString(key, defValue);
	}
	
	public void remove(String key) {
		editor.remove(key);
		editor.commit();
	}
}
