/*
 * Switches an activity between portrait and landscape by reading the accelerometer, as a single
 * shared instance. enable registers OrientationListener, which turns each reading into a 0–359
 * degree angle (or -1 when tilt is unreliable) and posts it as message 888 to orientationHandler.
 * The handler acts only when the system auto-rotate setting is on; it then requests the matching
 * orientation and updates the portrait flag. toggleOrientation forces the opposite orientation and
 * swaps in RotationListener. That listener restores automatic handling once the device is
 * physically held in the forced orientation. enable must be called before toggleOrientation or any
 * sensor message, because both use the stored activity.
 */
package com.jalrirex.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.evnoto.util.LogUtils;

public class OrientationManager {
	private static final String TAG = OrientationManager.class.getSimpleName();
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile OrientationManager instance;

	private Activity activity;
	private boolean portrait = true;

	private SensorManager sensorManager;
	private Sensor accelerometer;
	private OrientationListener orientationListener;

	private SensorManager rotationSensorManager;
	private Sensor rotationSensor;
	private RotationListener rotationListener;

	private OrientationManager(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Field initializers run before this constructor body, so orientationHandler already
		// exists when it is passed here.
		orientationListener = new OrientationListener(orientationHandler);

		rotationSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// This is the same accelerometer sensor type as above; only the listener registered on it
		// differs.
		rotationSensor = rotationSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		rotationListener = new RotationListener();
	}

	/**
	 * Only the first caller's context is used, and later contexts are ignored.
	 */
	public static OrientationManager getInstance(Context context) {
		if (instance == null) {
			synchronized (OrientationManager.class) {
				if (instance == null) {
					instance = new OrientationManager(context);
				}
			}
		}
		return instance;
	}

	public void enable(Activity a) {
		activity = a;
		sensorManager.registerListener(orientationListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	}

	public void disable() {
		sensorManager.unregisterListener(orientationListener);
		rotationSensorManager.unregisterListener(rotationListener);
	}

	public void toggleOrientation() {
		// Stopping automatic updates keeps the handler from undoing the forced orientation
		// straight away; RotationListener decides when to resume them.
		sensorManager.unregisterListener(orientationListener);
		rotationSensorManager.registerListener(rotationListener, rotationSensor, SensorManager.SENSOR_DELAY_GAME);
		if (portrait) {// now the mode is portrait and the orientation to go is landscape
			portrait = false;
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {// now the mode is landscape and the orientation to go is portrait
			portrait = true;
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public boolean isPortrait() {
		return portrait;
	}

	public class OrientationListener implements SensorEventListener {
		public static final int UNKNOWN = -1;
		private static final int ROTATION_ZERO = 0;
		private static final int ROTATION_ONE = 1;
		private static final int ROTATION_TWO = 2;
		private Handler handler;

		public OrientationListener(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onAccuracyChanged(Sensor arg0, int arg1) {

		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			int orientation = UNKNOWN;

			float X = -values[0];
			float Y = -values[1];
			float Z = -values[2];
			// This is the squared tilt component in the screen plane. A device lying flat (X = Y =
			// 0, Z = -9.8) gives 0 < 96, so the orientation stays UNKNOWN.
			float magnitude = X * X + Y * Y;
			// Don't trust the angle if the magnitude is small compared to the z
			// value
			if (magnitude * 4 >= Z * Z) {
				float OneEightyOverPi = 57.29577957855f;
				// The factor converts radians to degrees. Upright portrait reads values[1] ≈ 9.8,
				// so atan2(9.8, 0) = 90° and 90 - 90 = 0. With values[0] ≈ 9.8 instead, atan2(0,
				// -9.8) = 180° gives -90, which is normalized to 270.
				float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
				orientation = 90 - Math.round(angle);
				// normalize to 0 - 359 range
				while (orientation >= 360) {
					orientation -= 360;
				}
				while (orientation < 0) {
					orientation += 360;
				}
			}

			if (handler != null) {
				// The angle travels in arg1 and is sent even when it is -1; the handler ignores
				// values outside its bands.
				handler.obtainMessage(888, orientation, 0).sendToTarget();
			}
		}
	}

	public class RotationListener implements SensorEventListener {
		public static final int UNKNOWN = -1;
		private static final int ROTATION_ZERO = 0;
		private static final int ROTATION_ONE = 1;
		private static final int ROTATION_TWO = 2;

		@Override
		public void onAccuracyChanged(Sensor arg0, int arg1) {

		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			int orientation = UNKNOWN;

			float X = -values[0];
			float Y = -values[1];
			float Z = -values[2];
			float magnitude = X * X + Y * Y;
			// Don't trust the angle if the magnitude is small compared to the z
			// value
			if (magnitude * 4 >= Z * Z) {
				float OneEightyOverPi = 57.29577957855f;
				float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
				orientation = 90 - Math.round(angle);
				// normalize to 0 - 359 range
				while (orientation >= 360) {
					orientation -= 360;
				}
				while (orientation < 0) {
					orientation += 360;
				}
			}
			// The bounds are exclusive, so exactly 0, 45, 225, 315 and -1 match neither band and
			// leave the listeners as they are.
			if (orientation > 225 && orientation < 315) {// DEFINITELY LANDSCAPE
				if (!portrait) {
					// Once the device is held the way the manual toggle forced, automatic sensing
					// resumes and this listener removes itself.
					sensorManager.registerListener(orientationListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
					rotationSensorManager.unregisterListener(rotationListener);
				}
			} else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {// DEFINITELY PORTRAIT
				if (portrait) {
					sensorManager.registerListener(orientationListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
					rotationSensorManager.unregisterListener(rotationListener);
				}
			}
		}
	}

	// 根据传感器角度切换屏幕方向的handler
	private Handler orientationHandler = new Handler() {
		// Runs on the thread whose looper this Handler was created on, and it reads and writes the
		// same portrait flag as toggleOrientation.
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 888:
				// The auto-rotate setting is read again for every reading, so turning it off stops
				// automatic switching at once; a missing setting counts as off.
				boolean auto_rotate_on = (Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
				if (auto_rotate_on) {
					int orientation = msg.arg1;
					// Each band is 40 degrees wide with dead zones between bands, so angles near a
					// boundary cause no change. The 160–200 band only marks portrait and requests
					// no orientation.
					if (orientation > 70 && orientation < 110) {// LANDSCAPE MODE ROTATED TO LEFT SIDE
						LogUtils.e("1orientation : " + orientation + " || isPortrait : " + portrait);
						if (portrait) {
							activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
							portrait = false;
						}
					} else if (orientation > 160 && orientation < 200) {// PORTRAIT MODE TOP SIDE DOWN
						LogUtils.e("2orientation : " + orientation + " || isPortrait : " + portrait);
						portrait = true;
					} else if (orientation > 250 && orientation < 290) {// LANDSCAPE MODE ROTATED TO RIGHT SIDE
						LogUtils.e("3orientation : " + orientation + " || isPortrait : " + portrait);
						if (portrait) {
							activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							portrait = false;
						}
					} else if ((orientation > 340 && orientation < 360) || (orientation > 0 && orientation < 20)) {// PORTRAIT MODE NORMAL
						LogUtils.e("4orientation : " + orientation + " || isPortrait : " + portrait);
						if (!portrait) {
							activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							portrait = true;
						}
					}
				}
				break;
			}
		};
	};
}
