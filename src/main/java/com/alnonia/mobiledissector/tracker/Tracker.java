package com.alnonia.mobiledissector.tracker;

import android.content.Context;

/**
 * Base of the trackers: each one hands its pending commands to the send policy.
 */
public abstract class Tracker {
	public abstract void sendLaunch(Context context);
}
