/*
 * Registers itself for accelerometer readings as soon as it is built, at game rate, and turns each
 * reading into a speed of change against the reading before. Readings closer than 70 ms to the
 * last kept one are ignored, and a speed of 3000 or more calls the listener given to
 * setOnShakeListener. stop() unregisters, and nothing registers again afterwards, so listening
 * again needs a new instance.
 */
package com.sytavia.manager.tool.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports shakes of the phone from the accelerometer; it listens from construction until stop().
 */
public class ShakeListener implements SensorEventListener {
	/** Speed of change that counts as a shake */
	private static final int SPEED_THRESHOLD = 3000;
	/** Shortest time between two readings, ms */
	private static final int UPDATE_INTERVAL_TIME = 70;

	public interface OnShakeListener {
		void onShake();
	}

	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX, lastY, lastZ;
	private long lastUpdateTime;

	/**
	 * With no sensor service or no accelerometer nothing is registered and onShake is never
	 * called.
	 */
	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null)
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	public void stop() {
		if (sensorManager != null)
			sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();
		// On the first reading lastUpdateTime is 0, so the interval is the whole clock value and
		// the speed stays far below the threshold, even though lastX, lastY and lastZ start at 0.
		long interval = now - lastUpdateTime;
		// A dropped reading does not move lastUpdateTime, so the next kept reading is measured
		// against the last kept one.
		if (interval < UPDATE_INTERVAL_TIME)
			return;
		lastUpdateTime = now;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float dx = x - lastX;
		float dy = y - lastY;
		float dz = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		// Distance between successive readings per millisecond, scaled by 10000: a change of
		// length 30 over 100 ms gives 30 / 100 * 10000 = 3000, just enough for a shake.
		double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
		// The listener is null until setOnShakeListener is called, and shakes before then are
		// lost.
		if (speed >= SPEED_THRESHOLD && onShakeListener != null)
			onShakeListener.onShake();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
