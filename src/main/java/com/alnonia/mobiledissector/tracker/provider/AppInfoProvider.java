/*
 * Reads the app version and distribution channel for launch reports from the package's manifest
 * meta-data. A meta-data version is used unless it is missing or equals "-", in which case the
 * installed package's versionName is used instead; a missing channel becomes "-". Lookup failures
 * and a null meta-data bundle are reported through ExceptionReporter, and the partly filled
 * AppInfo is still returned.
 */
package com.alnonia.mobiledissector.tracker.provider;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alnonia.mobiledissector.info.AppInfo;
import com.alnonia.mobiledissector.upload.ExceptionReporter;
import com.alnonia.mobiledissector.util.TrackerConfig;

public class AppInfoProvider {
	public static AppInfo getAppInfo(Context context) {
		AppInfo appInfo = new AppInfo();
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);

			Bundle bundle = ai.metaData;
			// appVersion
			String strBundle;
			// bundle.get with toString accepts a non-string value such as a number, whereas the
			// channel below uses getString and turns such a value into "-".
			if (bundle.get(TrackerConfig.appVersion) != null
					&& (strBundle = bundle.get(TrackerConfig.appVersion).toString()) != null
					&& !strBundle.equalsIgnoreCase("-")) {
				appInfo.setAppVersion(strBundle);
			} else {
				appInfo.setAppVersion(getVersionName(context));
			}

			// channel
			if ((strBundle = bundle.getString(TrackerConfig.channel)) != null) {
				appInfo.setChannel(strBundle);
			} else {
				appInfo.setChannel("-");
			}
		} catch (PackageManager.NameNotFoundException ex) {
			ExceptionReporter exSender = new ExceptionReporter(context);
			exSender.report("Failed to get AppInfo, NameNotFound: " + ex.getLocalizedMessage(), "ERROR", ex, context);
		} catch (NullPointerException ex) {
			ExceptionReporter exSender = new ExceptionReporter(context);
			exSender.report("Failed to get AppInfo, NullPointer: " + ex.getLocalizedMessage(), "ERROR", ex, context);
		}
		return appInfo;
	}

	public static String getVersionName(Context context) {
		String versionName = "-";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			// A failed lookup, a null versionName and an empty versionName all give "-".
			if (null == versionName || versionName.length() <= 0) {
				versionName = "-";
			}
		} catch (Exception e) {
		}
		return versionName;
	}
}
