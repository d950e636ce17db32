/*
 * Gathers device, network and app facts as strings for ad requests, and signs a query string with
 * an MD5 suffix. Each getter reads a platform service through the given Context. The getters that
 * can get null from the platform turn it into "", and getImei and getImsi also turn a
 * RuntimeException, such as a denied permission, into "". sign reads AdConstants.appSecret, so
 * that field has to be set before sign is called.
 */
package com.melvozo.mobsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.melvozo.mobsdk.ads.AdConstants;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * The device and app facts the ad requests carry. Each getter answers "" when the platform
 * withholds the value (no permission, no SIM, no Wi-Fi).
 */
public class DeviceInfo2 {

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Mapping null to "" lets callers concatenate the id into a request without a null check.
		return id == null ? "" : id;
	}

	public static String getAppPackage(Context context) {
		return context.getPackageName();
	}

	/** The store that installed the app, "" when installed by hand. */
	public static String getChannel(Context context) {
		String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
		return installer == null ? "" : installer;
	}

	public static String getImei(Context context) {
		try {
			String imei = telephony(context).getDeviceId();
			return imei == null ? "" : imei;
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			String imsi = telephony(context).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getOperator(Context context) {
		String op = telephony(context).getNetworkOperator();
		return op == null ? "" : op;
	}

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Each step in the chain can yield null (no Wi-Fi service, no connection info, no
		// address), and any of them ends in "".
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	public static String getScreenWidth(Context context) {
		// These are pixel counts from the current display metrics, so width and height follow the
		// current orientation.
		return String.valueOf(context.getResources().getDisplayMetrics().widthPixels);
	}

	public static String getScreenHeight(Context context) {
		return String.valueOf(context.getResources().getDisplayMetrics().heightPixels);
	}

	/** "wifi", "mobile" or "" when offline. */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that exists but is still connecting counts as offline.
		if (ni == null || !ni.isConnected()) {
			return "";
		}
		// Every connected type other than Wi-Fi is reported as "mobile".
		return ni.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	public static String getLanguage(Context context) {
		// The language is taken from the process's default Locale, not from the context.
		return Locale.getDefault().getLanguage();
	}

	/** Appends "&sign=" and the MD5 (hex) of the data followed by the app secret. */
	public static String sign(Context context, String data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((data + AdConstants.appSecret).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The %02x format keeps each byte at two lowercase hex digits (byte 0x0a gives
				// "0a", byte -1 gives "ff"), so the 16-byte digest always yields 32 characters.
				hex.append(String.format("%02x", b));
			}
			return data + "&sign=" + hex;
		} catch (Exception e) {
			// On any failure, such as no MD5 provider, the data goes out with no "&sign=" part.
			return data;
		}
	}

	/**
	 * The service is looked up again on each call; nothing is cached.
	 */
	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
