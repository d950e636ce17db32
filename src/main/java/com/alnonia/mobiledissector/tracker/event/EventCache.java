/*
 * Keeps events that have been started but not yet finished in a static map keyed by a rising
 * integer id, so a later call can measure how long each one lasted. startEvent stores the start
 * time and returns the id. endEvent with that id removes the entry, builds a type 2 event entity
 * holding the elapsed whole seconds, and appends it to the tracker cache. Unknown or already ended
 * ids are ignored.
 */
package com.alnonia.mobiledissector.tracker.event;

import android.content.Context;

import com.alnonia.mobiledissector.entity.EventEntity;
import com.alnonia.mobiledissector.report.cache.TrackerCache;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Event info cache
 */
public final class EventCache {
	/**
	 * Created on the first startEvent call; endEvent treats null as meaning no events are open.
	 */
	private static HashMap<Integer, EventData> events = null;
	private static int nextId = 1;

	/**
	 * Start an event
	 * 
	 * @return eventId
	 */
	public static int startEvent(String action, String category, String label, int value) {
		EventData event = new EventData();
		event.setAction(action);
		event.setCategory(category);
		event.setLabel(label);
		event.setStartTime(new Date());
		event.setValue(value);

		if (events == null) {
			events = new HashMap<Integer, EventData>();
		}

		events.put(nextId, event);
		// Ids start at 1 and go up by one per call, so the first event gets 1 and the second gets
		// 2.
		return nextId++; // eventId
	}

	/**
	 * End an event with the given eventId
	 */
	public static void endEvent(int eventId, Context context) {
		EventData event = events == null ? null : events.get(eventId);

		if (event != null) {
			// The entry is removed before the entity is built, so a second endEvent with the same
			// id does nothing.
			events.remove(eventId);

			EventEntity eventInfo = new EventEntity();
			try {
				eventInfo.setAction(event.getAction());
				eventInfo.setCategory(event.getCategory());
				eventInfo.setLabel(event.getLabel());
				eventInfo.setValue(String.valueOf(event.getValue()));
				eventInfo.setType(2);

				Date start = event.getStartTime();
				Date end = new Date();
				// Dividing milliseconds by 1000 truncates, so 2999 ms gives 2 seconds; a negative
				// span from a clock change is clamped to 0.
				int duration = (int) ((end.getTime() - start.getTime()) / 1000);
				if (duration < 0) {
					duration = 0;
				}
				eventInfo.setDuration(duration);

				TrackerCache cache = new TrackerCache(context);
				cache.addCommand(eventInfo);
			} catch (JSONException e) {
				TrackerLog.error("GSTracker", e.getLocalizedMessage());
			}
		}
	}

}
