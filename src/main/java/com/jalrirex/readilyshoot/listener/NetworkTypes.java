/*
 * Maps the active connection to one of the labels below: none when absent or disconnected, wifi,
 * else a mobile generation from the subtype.
 */
package com.jalrirex.readilyshoot.listener;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The network the device is on, as the upload requests report it.
 */
public class NetworkTypes {
	public static final String WIFI = "wifi", MOBILE_2G = "2g", MOBILE_3G = "3g", MOBILE_4G = "4g", NONE = "none";

	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing connectivity service counts as no network.
		if (info == null || !info.isConnected()) return NONE;
		if (info.getType() == ConnectivityManager.TYPE_WIFI) return WIFI;
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return MOBILE_2G;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return MOBILE_4G;
			// Every other subtype, unknown ones included, counts as 3G.
			default:
				return MOBILE_3G;
		}
	}
}
