/*
 * Builds the header attached to each upload and decides whether the current session counts as
 * valuable. getHeader fills the duration, session id and next send sequence number from
 * TrackerCache, and takes the app key from manifest meta-data. Any exception is reported and the
 * partly filled header is returned. Once the cache is marked valuable, shouldStartSession keeps
 * returning 1.
 */
package com.alnonia.mobiledissector.tracker.provider;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alnonia.mobiledissector.entity.HeaderEntity;
import com.alnonia.mobiledissector.report.cache.TrackerCache;
import com.alnonia.mobiledissector.report.policy.PolicyManager;
import com.alnonia.mobiledissector.upload.ExceptionReporter;
import com.alnonia.mobiledissector.util.TrackerConfig;

public class HeaderProvider {

	public static HeaderEntity getHeader(Context context) {
		TrackerCache cache = new TrackerCache(context);
		HeaderEntity header = new HeaderEntity();
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);

			Bundle bundle = ai.metaData;
			header.setDuration(cache.getLaunchLength());
			header.setIsEnd(0);
			// The policy's app key set here is replaced a few steps later by the trimmed manifest
			// value. If the manifest key is missing, trim throws, the policy key remains and the
			// valuable flag is left unset.
			header.setAppKey(PolicyManager.getPolicy(context).getAppKey());
			header.setSessionId(cache.getSessionId());
			header.setSequenceNumber(cache.nextSendNumber());
			header.setAppKey((bundle.getString(TrackerConfig.appKey).trim()));
			header.setValuable(shouldStartSession(context));
		} catch (Exception ex) {
			ExceptionReporter exSender = new ExceptionReporter(context);
			exSender.report("JSONException in HeaderProvider"
					+ ex.getLocalizedMessage(), "ERROR", ex, context);
		}
		return header;
	}

	/**
	 * Determine whether current session is valuable.
	 * 
	 * @param context
	 * @return Integer type. Zero means not valuable, one means valuable.
	 */
	private static int shouldStartSession(Context context) {
		TrackerCache cache = new TrackerCache(context);

		if (cache.isValuable()) {
			return 1;
		}

		// When TrackerConfig.isEnabled is true, fixed thresholds apply: 5 page views or 180
		// seconds of launch length. Otherwise the configured thresholds are used, and a value of
		// -1 disables either one. For example, with a page view threshold of 3 and 4 page views,
		// the session becomes valuable and the flag is saved.
		boolean isEnabled = TrackerConfig.isEnabled();
		if (isEnabled) {
			if (cache.getPvNumber() >= 5) { // default value is 5
				cache.setValuable(true);
				return 1;
			}

			if (cache.getLaunchLength() >= 180) { // default value is 180 seconds
				cache.setValuable(true);
				return 1;
			}
		} else {
			if (TrackerConfig.getPvNumberThreshold() != -1
					&& cache.getPvNumber() >= TrackerConfig.getPvNumberThreshold()) {
				cache.setValuable(true);
				return 1;
			}

			if (TrackerConfig.getSessionDurationThreshold() != -1
					&& cache.getLaunchLength() >= TrackerConfig.getSessionDurationThreshold()) {
				cache.setValuable(true);
				return 1;
			}
		}

		return 0;
	}
}
