/*
 * Creates page view entities for the context it was built with, using that context's class name as
 * the title when no title is given. The launch page always gets duration 0. Other pages get the
 * whole seconds between the launch and close times stored in TrackerCache, clamped at 0.
 */
package com.alnonia.mobiledissector.tracker.provider;

import android.content.Context;

import com.alnonia.mobiledissector.entity.PageViewEntity;
import com.alnonia.mobiledissector.report.cache.TrackerCache;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.util.Date;

import org.json.JSONException;

/**
 * Pageview info provider
 */
public class PageViewProvider {
	private Context context;

	public PageViewProvider(Context context) {
		this.context = context;
	}

	/**
	 * @return Launch page info
	 */
	public PageViewEntity getLaunchPageInfo() {
		TrackerCache cache = new TrackerCache(context);
		Date launchDate = cache.getLaunchTime();

		// A missing launch time is only logged; the entity is built anyway, because its duration
		// is fixed at 0.
		if (launchDate == null) {
			TrackerLog.error("GSTracker", "no launchDate");
		}

		PageViewEntity pvInfo = new PageViewEntity();
		try {
			int length = 0;
			pvInfo.setPageDuration(length);
			pvInfo.setPageTitle(context.getClass().getName());
		} catch (JSONException e) {
			TrackerLog.error("GSTracker", e.getLocalizedMessage());
		}
		return pvInfo;
	}

	/**
	 * @return Page info
	 */
	public PageViewEntity getPageInfo(String title) {
		PageViewEntity pvInfo = new PageViewEntity();
		try {
			if (title == null) {
				pvInfo.setPageTitle(context.getClass().getName());
			} else {
				pvInfo.setPageTitle(title);
			}

			int length = getDuration();
			pvInfo.setPageDuration(length);
		} catch (JSONException e) {
			TrackerLog.error("GSTracker", e.getLocalizedMessage());
		}
		return pvInfo;
	}

	public int getDuration() {
		TrackerCache cache = new TrackerCache(context);
		Date launchTime = cache.getLaunchTime();
		Date closeTime = cache.getCloseTime();

		// Both times must already be stored in the cache. For example, a launch at 10000 ms and a
		// close at 74500 ms give 64 seconds.
		int length = (int) ((closeTime.getTime() - launchTime.getTime()) / 1000);
		if (length < 0) {
			length = 0;
		}
		return length;
	}
}
