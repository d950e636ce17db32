/*
 * Reads device facts from Android settings, resources, the package manager and Build. Only
 * getDeviceId writes anything: a fallback id kept in private preferences so that it stays the same
 * from call to call.
 */
package com.jalrirex.protollib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device facts the analytics library reports: device id, screen size, app version, model, OS.
 */
public class PhoneTool {

    /** ANDROID_ID, or an id made once and kept in preferences on a device without one. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls through to the stored id.
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("protollib_device", Context.MODE_PRIVATE);
        id = sp.getString("device_id", null);
        // The id is made only once. The first call without ANDROID_ID stores a UUID with its four
        // dashes removed (32 hex characters), and later calls read that back. apply updates the
        // in-memory preferences at once and writes to disk in the background.
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /**
     * Display metrics follow the current orientation, so width and height swap when the screen
     * rotates.
     */
    public static int getDMWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDMHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getApplicationVersion(Context context) {
        // A missing package and a null versionName both yield "", so callers never get null.
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneVersion() {
        return Build.VERSION.RELEASE;
    }
}
