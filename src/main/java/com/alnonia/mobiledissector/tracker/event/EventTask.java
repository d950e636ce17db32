/*
 * Runnable that carries out one event operation off the caller's thread. Depending on which
 * constructor was used, it either closes an event started earlier through EventCache or records a
 * one-shot event through EventTracker. In both cases it then asks the send policy to handle
 * pending event commands. The work runs between ThreadLimiter.acquire and release, and any
 * exception goes to ExceptionReporter rather than escaping the thread.
 */
package com.alnonia.mobiledissector.tracker.event;

import android.content.Context;

import com.alnonia.mobiledissector.upload.ExceptionReporter;
import com.alnonia.mobiledissector.util.ThreadLimiter;

/**
 * ThreadTask for event handling, it may be a starting event or an end event
 */
public class EventTask implements Runnable {
	private Context context;
	private Boolean useEventId;
	private int eventId = -1;
	private String action;
	private String label;
	private String category;
	private int value;

	/**
	 * ThreadTask for ending an event
	 */
	public EventTask(Context context, int eventId) {
		this.context = context;
		this.eventId = eventId;
		useEventId = true;
	}

	/**
	 * ThreadTask for adding an event
	 */
	public EventTask(Context context, String action, String category, String label, int value) {
		this.context = context;
		this.action = action;
		this.label = label;
		this.value = value;
		this.category = category;
		useEventId = false;
	}

	@Override
	public void run() {
		try {
			ThreadLimiter.acquire();

			EventTracker eventHandler = new EventTracker();
			// An end task built with id -1 falls through to trackEvent with null strings and value
			// 0.
			if (useEventId && eventId != -1) {
				EventCache.endEvent(eventId, context);
			} else {
				eventHandler.trackEvent(context, action, label, value, category);
			}

			eventHandler.sendLaunch(context);
		} catch (Exception ex) {
			ExceptionReporter exSender = new ExceptionReporter(context);
			exSender.report(ex.getLocalizedMessage(), "ERROR", ex, context);
		} finally {
			ThreadLimiter.release();
		}
	}
}
