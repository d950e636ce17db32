/*
 * Locks the activity to the screen orientation matching the device tilt while the listener is
 * enabled. While enabled, the system accelerometer-rotation setting is written as 0. Disable
 * writes back the value read at construction, unless reading it failed. The constructor reads that
 * setting, then allows rotation and starts sensing, so a new instance acts at once. While
 * blockRotation is in effect, tilt readings are dropped, not queued.
 */
package com.jalrirex.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

public class AutoRotateListener extends OrientationEventListener {

	private Activity activity;
	private int savedAccelerometerRotation;
	private int orientation;
	private boolean enabled;

	public AutoRotateListener(Activity activity) {
		super(activity);
		this.activity = activity;
		this.orientation = activity.getResources().getConfiguration().orientation;
		try {
			savedAccelerometerRotation = getAccelerometerRotation(activity.getContentResolver());
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			// -1 marks the setting as unreadable, so disable leaves it untouched.
			savedAccelerometerRotation = -1;
		}
		allowRotation();
		enable();
	}

	public void allowRotation() {
		enabled = true;
	}

	public void blockRotation() {
		enabled = false;
	}

	public boolean isRotationAllowed() {
		return enabled;
	}

	public int getOrientation() {
		return orientation;
	}

	@Override
	public void enable() {
		super.enable();
		ContentResolver cr = activity.getContentResolver();
		setAccelerometerRotation(cr, 0);
	}

	@Override
	public void disable() {
		super.disable();
		if (savedAccelerometerRotation != -1) {
			ContentResolver cr = activity.getContentResolver();
			setAccelerometerRotation(cr, savedAccelerometerRotation);
		}
	}

	@Override
	public void onOrientationChanged(int orientation) {
		// Negative angles are the unknown reading reported when the device lies flat, so they
		// change nothing.
		if (orientation < 0) {
			return;
		}
		int newOrientation;
		// 0–60 and 300–360 map to portrait, 61–119 to reverse landscape, 120–240 to reverse
		// portrait and 241–299 to landscape; for example, 90 gives reverse landscape.
		if (orientation >= 0 && orientation <= 60) {
			newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else if (orientation > 60 && orientation < 120) {
			newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		} else if (orientation >= 120 && orientation <= 240) {
			newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		} else if (orientation > 240 && orientation < 300) {
			newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else if (orientation >= 300 && orientation <= 360) {
			newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else {
			return;
		}
		// A request is made only when the sector changes while rotation is allowed, so repeated
		// readings in one sector cause no further requests.
		if (newOrientation != this.orientation && enabled) {
			activity.setRequestedOrientation(newOrientation);
			this.orientation = newOrientation;
		}
	}

	private void setAccelerometerRotation(ContentResolver cr, int rotation) {
		Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, rotation);
	}

	private int getAccelerometerRotation(ContentResolver cr) throws Settings.SettingNotFoundException {
		return Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION);
	}

}
