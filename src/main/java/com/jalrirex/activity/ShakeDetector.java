/*
 * Turns accelerometer readings into shake events for an OnShakeListener. The constructor registers
 * the detector with the system sensor service at game rate, so readings can arrive before
 * setOnShakeListener is called. Each accepted reading is compared with the previous one, and a
 * large enough change scaled by elapsed time fires onShake. unregisterSensor detaches it again.
 */
package com.jalrirex.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {

	/**
	 * 阈值
	 */
	private final int shakeThreshold = 3000;

	/**
	 * 时间间隔
	 */
	private final int shakeInterval = 70;

	/**
	 * 上一时间
	 */
	private long lastUpdateTime;

	/**
	 * XYZ轴变量
	 */
	private float lastX;
	private float lastY;
	private float lastZ;

	private SensorManager sensorManager;
	private Sensor sensor;
	private OnShakeListener listener;

	private Context context;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeDetector(Context context) {
		this.context = context;
		registerSensor();
	}

	/**
	 * 注册重力感应器
	 *
	 */
	public void registerSensor() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}

		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * 取消注册重力感应器
	 *
	 */
	public void unregisterSensor() {
		sensorManager.unregisterListener(this);
	}

	/**
	 * 设置摇一摇监听器
	 *
	 * @param listener
	 */
	public void setOnShakeListener(OnShakeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;

		// Readings less than 70 ms after the last accepted one are dropped without moving
		// lastUpdateTime, so the gap keeps growing until one passes. The very first reading
		// measures against a lastUpdateTime of 0.
		if (timeInterval < shakeInterval) return;

		lastUpdateTime = currentUpdateTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		lastX = x;
		lastY = y;
		lastZ = z;

		// The change in the acceleration vector is divided by the elapsed milliseconds and
		// multiplied by 10000. For example, a change of length 30 over 100 ms gives 30 / 100 *
		// 10000 = 3000, which just reaches the threshold.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
				* deltaZ)
				/ timeInterval * 10000;

		// 达到速度阀值，发出提示
		if (speed >= shakeThreshold) {
			listener.onShake();
		}
	}

}
