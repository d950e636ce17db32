/*
 * Records one-shot events and triggers the sending of queued event commands. trackEvent wraps its
 * arguments in a type 1 event entity with no duration and appends it to the tracker cache; this
 * differs from the type 2 entries with a duration that EventCache writes. sendLaunch asks the
 * policy chosen by PolicyManager to handle EVENT commands.
 */
package com.alnonia.mobiledissector.tracker.event;

import android.content.Context;

import com.alnonia.mobiledissector.entity.EventEntity;
import com.alnonia.mobiledissector.report.cache.TrackerCache;
import com.alnonia.mobiledissector.report.policy.PolicyManager;
import com.alnonia.mobiledissector.tracker.Tracker;
import com.alnonia.mobiledissector.util.CommandType;
import com.alnonia.mobiledissector.util.TrackerLog;

import org.json.JSONException;

/**
 * Event handler. Stores event info in the cache and hands <br/>
 * pending event commands to the send policy.
 */
public class EventTracker extends Tracker {
	@Override
	public void sendLaunch(Context context) {
		PolicyManager.getPolicy(context).handleCommand(CommandType.EVENT, context);
	}

	public void trackEvent(Context context, String action, String label, int value, String category) {
		EventEntity eventInfo = new EventEntity();
		try {
			eventInfo.setAction(action);
			eventInfo.setCategory(category);
			eventInfo.setLabel(label);
			// The value is stored as its decimal string, so 42 becomes "42"; if any setter throws
			// a JSONException, it is logged and the command is not added.
			eventInfo.setValue(Integer.toString(value));
			eventInfo.setType(1);
			TrackerCache cache = new TrackerCache(context);
			cache.addCommand(eventInfo);
		} catch (JSONException e) {
			TrackerLog.error("GSTracker", e.getLocalizedMessage());
		}
	}
}
