/*
 * Gathers operating system and network details for launch reports: Android release, ROM build
 * string, language, UTC offset hours, carrier name, connection type and a rooted flag. Each helper
 * logs or swallows its own errors and falls back to a default, which is why getOsInfo has no try
 * block of its own.
 */
package com.alnonia.mobiledissector.tracker.provider;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alnonia.mobiledissector.info.EnvironmentInfo;
import com.alnonia.mobiledissector.util.RootTool;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.TimeZone;

public class OsInfoProvider {
	public static EnvironmentInfo getOsInfo(Context context) {
		EnvironmentInfo environment = new EnvironmentInfo();
		EnvironmentInfo osInfo = new EnvironmentInfo();

		osInfo.setOsName("android " + android.os.Build.VERSION.RELEASE);
		osInfo.setModName(getRomVersion(context));
		osInfo.setLanguage(Locale.getDefault().getLanguage());
		osInfo.setTimezone(getTimeZone());
		osInfo.setCarrier(getCarrierName(context));
		osInfo.setAccessType(getNetworkType(context));
		osInfo.setIsRoot(isRooted());

		environment = osInfo;
		return environment;
	}

	/**
	 * Get time zone information
	 * 
	 * @return time zone
	 */
	private static String getTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		// The short standard-time display name, such as "GMT+05:30", is parsed below, and only its
		// hour digits are kept.
		String gmt = tz.getTimeZone(tz.getID()).getDisplayName(false, tz.SHORT);
		// if there's an exception, 8 will become the default timezone
		String timezone = "08";
		try {
			if (gmt.contains("+")) {
				int index = gmt.indexOf('+');
				// After a plus sign, the two following characters are taken without the sign, so
				// "GMT+05:30" yields "05". After a minus sign the sign is kept, so "GMT-08:00"
				// yields "-08".
				timezone = gmt.substring(index + 1, index + 3);
			} else if (gmt.contains("-")) {
				int index = gmt.indexOf('-');
				timezone = gmt.substring(index, index + 3);
			} else {
				// When the name has no sign, as with "UTC", the raw offset is turned into whole
				// hours and zero padded, so -18000000 ms gives "-05". A substring out of range
				// leaves the "08" default.
				int hours = tz.getRawOffset() / 3600000;
				timezone = hours < 0 ? String.format(Locale.US, "-%02d", -hours) : String.format(Locale.US, "%02d", hours);
			}
		} catch (Exception ex) {}
		return timezone;
	}

	private static String getRomVersion(Context context) {
		BufferedReader input = null;
		Process p = null;
		try {
			// Runs getprop and reads the first line of its output. A missing or empty value falls
			// back to Build.DISPLAY, and an IOException makes the method return null.
			p = Runtime.getRuntime().exec(
					"getprop ro.modversion");
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			String modName = input.readLine();
			// The reader is closed here and again in finally; closing it a second time has no
			// further effect.
			input.close();
			if (null == modName || modName.length() == 0) {
				modName = android.os.Build.DISPLAY;
			}

			return modName;
		} catch (IOException e) {
			TrackerLog.error("GSTracker", e.getLocalizedMessage());
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					TrackerLog.error("GSTracker", e.getLocalizedMessage());
				}
			}
			// The process is destroyed on every path, including after the early return above.
			if (p != null) {
				p.destroy();
			}
		}
		return null;
	}

	private static String getCarrierName(Context context) {
		String carrier = "-";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The operator name is not read on CDMA phones, which keep "-"; an empty name also
			// becomes "-".
			if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
				carrier = tm.getNetworkOperatorName();
			}
			if (carrier.equals("")) {
				carrier = "-";
			}
		} catch (Exception e) {}
		return carrier;
	}

	private static String getNetworkType(Context context) {
		String networkType = "NOTAVAILABLE";
		try {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

			// With no active network, or one that is not available, NOTAVAILABLE is returned
			// before telephony is consulted.
			if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
				networkType = mNetworkInfo.getTypeName();
			} else {
				return "NOTAVAILABLE";
			}

			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Mobile connections are mapped by radio technology: GPRS and EDGE to GPRS, UMTS and
			// the HSPA variants to WCDMA, and EVDO and 1xRTT to CDMA2000. Any other radio type,
			// and any connection that is neither mobile nor Wi-Fi, becomes CELLNETWORK.
			if (networkType.toLowerCase().trim().equals("mobile")) {
				final int type = tm.getNetworkType();
				switch (type) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
					networkType = "GPRS";
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					networkType = "GPRS";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					networkType = "WCDMA";
					break;
				case TelephonyManager.NETWORK_TYPE_CDMA:
					networkType = "CDMA";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					networkType = "CDMA2000";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					networkType = "CDMA2000";
					break;
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					networkType = "CDMA2000";
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					networkType = "WCDMA";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					networkType = "WCDMA";
					break;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					networkType = "WCDMA";
					break;
				default:
					networkType = "CELLNETWORK";
					break;
				}
			} else if (networkType.toLowerCase().trim().equals("wifi")) {
				networkType = "WIFI";
			} else {
				networkType = "CELLNETWORK";
			}
		} catch (Exception e) {}
		// If an exception occurs after the type name was read, that raw name, such as "MOBILE", is
		// returned unchanged.
		return networkType;
	}

	private static int isRooted() {
		RootTool rt = new RootTool();
		return rt.isRooted() ? 1 : 0;
	}
}
