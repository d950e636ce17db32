/*
 * Collects hardware details for launch reports: a persistent device id, model and manufacturer,
 * screen size, 0 or 1 flags for accelerometer, gyroscope, magnetic sensor and GPS, and a camera
 * code. getHardwareInfo calls each helper in turn inside one try block. An exception from one
 * helper therefore leaves every later field unset and is reported through ExceptionReporter. The
 * device id is computed once and afterwards read back from TrackerCache.
 */
package com.alnonia.mobiledissector.tracker.provider;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.alnonia.mobiledissector.info.DeviceInfo2;
import com.alnonia.mobiledissector.report.cache.TrackerCache;
import com.alnonia.mobiledissector.upload.ExceptionReporter;
import com.alnonia.mobiledissector.util.CommonUtil;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.util.List;
import java.util.UUID;

public class HardwareInfoProvider {

	/**
	 * @return hardware info
	 */
	public static DeviceInfo2 getHardwareInfo(Context context) {
		DeviceInfo2 hardwareInfo = new DeviceInfo2();
		try {
			hardwareInfo.setDeviceId(getDeviceId(context));
			hardwareInfo.setDeviceName(android.os.Build.MODEL);
			hardwareInfo.setManufacturer(android.os.Build.MANUFACTURER);
			hardwareInfo.setResolution(getScreenSize(context));
			hardwareInfo.setHasAccelerometer(getAccelerometerCount(context));
			hardwareInfo.setHasGyroscope(getGyroscopeCount(context));
			hardwareInfo.setHasCompass(getMagnetometerCount(context));
			hardwareInfo.setHasGps(getGpsAvailable(context));
			hardwareInfo.setCameraType(getCameraType(context));
		} catch (Exception e) {
			ExceptionReporter exSender = new ExceptionReporter(context);
			exSender.report("Failed to get HardwareInfo: " + e.getLocalizedMessage(),
					"ERROR", e, context);
		}
		return hardwareInfo;
	}

	private static String getDeviceId(Context context) {
		TrackerCache cache = new TrackerCache(context);
		// A stored id is reused, so the fallback chain below runs only while the cache holds an
		// empty string.
		String deviceId = cache.getUniqueId();
		if (deviceId.equals("")) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			// use IMEI first
			deviceId = tm.getDeviceId();
			// Sources are tried in this order: telephony device id, Wi-Fi MAC, Bluetooth MAC, then
			// a random UUID. Each later source is used only if the one before gave null or an
			// empty string.
			if (deviceId == null || deviceId.equals("")) {
				// use MAC address
				deviceId = getMacAddress(context);
				if (deviceId == null || deviceId.equals("")) {
					// use bluetooth MAC address
					deviceId = getBluetoothMac();
					if (deviceId == null || deviceId.equals("")) {
						deviceId = UUID.randomUUID().toString();
					}
				}
			}

			// The chosen value is passed through CommonUtil.md5 and the result is cached, so later
			// calls return that same string even if the underlying source would now give something
			// else.
			deviceId = CommonUtil.md5(deviceId);
			cache.setUniqueId(deviceId);
		}
		return deviceId;
	}

	private static String getMacAddress(Context context) {
		String s = "";
		// The Wi-Fi MAC is read only when the telephony id is null, empty or the all-zero string;
		// otherwise an empty string is returned and the chain moves on.
		if (hasNoDeviceId(context)) {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			s = info.getMacAddress();
		}
		return s;
	}

	private static String getBluetoothMac() {
		String bluetoothMac = null;
		try {
			// getDefaultAdapter returns null on devices without Bluetooth; the resulting exception
			// is logged and null is returned, which lets getDeviceId fall through to the UUID.
			bluetoothMac = BluetoothAdapter.getDefaultAdapter().getAddress();
		} catch (Exception e) {
			TrackerLog.error("GSTracker", e.getLocalizedMessage());
		}
		return bluetoothMac;
	}

	private static boolean hasNoDeviceId(Context context) {
		TelephonyManager telmgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceID = telmgr.getDeviceId();
		// equalsIgnoreCase(null) returns false, so a null id safely reaches the null check that
		// follows.
		return "000000000000000".equalsIgnoreCase(deviceID) || deviceID == null
				|| deviceID.equals("");
	}

	private static String getScreenSize(Context context) {
		int width = 0;
		int height = 0;
		// The cast to Activity throws for an application or service context; the error is logged
		// and the result becomes "0*0".
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			width = metrics.widthPixels;
			height = metrics.heightPixels;
		} catch (Exception e) {
			TrackerLog.error("GSTracker", e.getLocalizedMessage());
		}
		// The format is width, asterisk, height, for example 1080*1920.
		return width + "*" + height;
	}

	/**
	 * Each sensor helper returns 1 when SensorManager lists at least one sensor of its type and 0
	 * otherwise, never an actual count.
	 */
	public static int getAccelerometerCount(Context context) {
		SensorManager sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		return (sensorList.size() > 0) ? 1 : 0;
	}

	public static int getGyroscopeCount(Context context) {
		SensorManager sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE);
		return (sensorList.size() > 0) ? 1 : 0;
	}

	public static int getMagnetometerCount(Context context) {
		SensorManager sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
		return (sensorList.size() > 0) ? 1 : 0;
	}

	public static int getGpsAvailable(Context context) {
		// Starts at 1 and becomes 0 only when the GPS provider is absent, or when the lookup
		// throws and the package manager reports no GPS feature.
		int hasCompass = 1;

		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE); 
			LocationProvider lp = lm.getProvider(LocationManager.GPS_PROVIDER);
			if (lp == null) {
				hasCompass = 0;
			}
		} catch (Exception ex) {
			if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
				hasCompass = 0;
			}
		}
        
		return hasCompass;
	}

	private static int getCameraType(Context context) {
		// Stays 1 when neither the back nor the front camera feature is reported.
		int ct = 1;
		PackageManager pm = context.getPackageManager(); 
		if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
				ct = 4; //camera and front camera
			} else {
				ct = 2; //camera only
			}
		} else if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)){
			ct = 3; //front camera only
		}
		return ct;
	}
}
