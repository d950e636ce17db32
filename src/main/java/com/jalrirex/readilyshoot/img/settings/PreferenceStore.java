/*
 * Lazily creates one shared wrapper around the "ic_config" preferences file and exposes typed
 * getters and setters. Getters read straight from SharedPreferences with the caller's default, and
 * getString falls back to an empty string. Every put, remove and clear goes through a single
 * shared editor and calls commit, so each write reaches disk before returning.
 */
package com.jalrirex.readilyshoot.img.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件存储区
 *
 */
public class PreferenceStore {

    private Context context = null;
    private static PreferenceStore instance = null;
    private static Object lock = new Object();
    private static String PREFS_NAME = "ic_config";
    /**
     * A single editor is reused for every write. Each commit saves all the changes queued on it so
     * far.
     */
    protected SharedPreferences preferences = null;
    protected SharedPreferences.Editor editor = null;
    
    /**
     * 已经选择的图片
     */
    public static String SELECTED_IMAGES_KEY = "c_selected_images";
    
    @SuppressLint("InlinedApi")
	private PreferenceStore(final Context c) {
        // Holds the application context, so the singleton does not keep an Activity alive.
        this.context = c;
        preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        editor = preferences.edit();
        
    }
    
    /**
     * Only the first caller's context is used. Later calls return the same instance whatever
     * context they pass.
     */
    public static PreferenceStore getInstance(Context c) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PreferenceStore(c.getApplicationContext());
                }
            }
        }
        return instance;
    }
    
    public boolean contains(final String key) {
        boolean ret = preferences.contains(key);
        return ret;
    }
    
    public String getString(final String key) {
        // A missing key returns "", which SelectedImages treats as no saved images.
        return preferences.getString(key, "");
    }
    
    public String getStringOrDefault(final String key, final String initialValue) {
        String curValue = preferences.getString(key, initialValue);
        return curValue;
    }
    
    public void putString(final String key, final String value) {
        editor.putString(key, value);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
    
    public void remove(final String key) {
        editor.remove(key);
        editor.commit();
    }
    
    public void clear() {
        // Removes every key in the file, including the saved image list.
        editor.clear();
        editor.commit();
    }
    
    public boolean getBoolean(final String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
    
    public void putBoolean(final String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }
    
    public int getInt(final String key, int value) {
        return preferences.getInt(key, value);
    }
    
    public void putInt(final String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }
    
    public long getLong(final String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }
    
    public void putLong(final String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }
    
}
