/*
 * Holds the tracker's process-wide settings in static fields and reads manifest metadata and
 * network state. The public string fields hold metadata key names. The other fields are flags and
 * thresholds set and read through static accessors, with no synchronization, so each read returns
 * whatever was last assigned.
 */
package com.alnonia.mobiledissector.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.util.ArrayList;

public class TrackerConfig
{

    public static String appKey = "GRIDSUMTRACKER_APPKEY";
    public static String appVersion = "GRIDSUMTRACKER_APPVERSION";
    public static String channel = "GRIDSUMTRACKER_CHANNEL";
    public static String platform = "GRIDSUMTRACKER_PLATFORM";
    public static String medium = "GRIDSUMTRACKER_MEDIUM";
    /**
     * readMetaData reads timeoutKey and failedTimesKey as integers and every other key as a
     * string.
     */
    public static String timeoutKey = "GRIDSUMTRACKER_TIMEOUT";
    public static String failedTimesKey = "GRIDSUMTRACKER_FAILEDTIMES";

    private static boolean debug = false;
    private static ArrayList<String> customProperties = null;
    /**
     * Both thresholds start at -1 until a setter runs.
     */
    private static int sessionDurationThreshold = -1;
    private static int pvNumberThreshold = -1;
    public static boolean enabled = true;

    public static boolean isEnabled()
    {
        return enabled;
    }

    public static int getSessionDurationThreshold() {
        return sessionDurationThreshold;
    }

    /**
     * Setting this threshold also sets enabled to false, so isEnabled returns false from then on
     * unless enabled is reassigned directly.
     */
    public static void setSessionDurationThreshold(int sessionDurationThreshold) {
        TrackerConfig.sessionDurationThreshold = sessionDurationThreshold;
        enabled = false;
    }

    public static int getPvNumberThreshold() {
        return pvNumberThreshold;
    }

    /**
     * Works like the session threshold: the value is stored and enabled becomes false.
     */
    public static void setPvNumberThreshold(int pvNumberThreshold) {
        TrackerConfig.pvNumberThreshold = pvNumberThreshold;
        enabled = false;
    }

    public static ArrayList<String> getCustomProperties() {
        return customProperties;
    }

    public static void setCustomProperties(ArrayList<String> cps) {
        customProperties = cps;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean dbg) {
        debug = dbg;
    }

    /**
     * Flag 128 is PackageManager.GET_META_DATA, which loads the application's manifest meta-data
     * bundle. The two integer keys come back as decimal text, "0" when absent; other keys return
     * the stored string, or null when absent. If the package lookup fails or there is no bundle,
     * the exception is logged and "" is returned.
     */
    public static String readMetaData(Context context, String key)
    {
        String propertyValue = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 128);
            Bundle metaData = applicationInfo.metaData;

            if ((key.equals(failedTimesKey)) || (key.equals(timeoutKey)))
                propertyValue = String.valueOf(metaData.getInt(key, 0));
            else
                propertyValue = metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            TrackerLog.error("GSTracker", "packageName\u83b7\u53d6\u4e0d\u5230\uff0c\u539f\u56e0\uff1a" + e.getStackTrace());
        } catch (NullPointerException e) {
            TrackerLog.error("GSTracker", "NullPointer\uff0c\u539f\u56e0\uff1a" + e.getStackTrace());
        }

        return propertyValue;
    }

    public static boolean isNetworkConnected(Context context)
    {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. No active network counts as
        // not connected.
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            return ni.isConnected();
        }
        return false;
    }

    /**
     * Wi-Fi is detected when the active, connected network's type name contains "WIFI" in any
     * letter case.
     */
    public static boolean isWifiConnected(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if ((ni != null) && (ni.isConnected())) {
            String name = ni.getTypeName();
            if (name.toUpperCase().contains("WIFI")) {
                return true;
            }
        }
        return false;
    }
}
