/*
 * Wraps the accelerometer to report shakes. start registers for readings at game rate and stop
 * unregisters. Each reading whose total acceleration exceeds twice standard gravity calls the
 * listener set through setOnShakeListener.
 */
package com.melriza.hhhtgjj.ui.more;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：加速度超过两倍重力时回调
 */
public class ShakeListener implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    private final SensorManager mSensorManager;
    private OnShakeListener mListener;

    public ShakeListener(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Must be balanced by stop, or the sensor keeps delivering events to this object.
     */
    public void start() {
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // At rest the magnitude is about 9.81 and the threshold about 19.61; a reading of (15, 12,
        // 9) gives √450 ≈ 21.2 and fires. Each such reading fires, so one shake can call onShake
        // several times.
        if (Math.sqrt(x * x + y * y + z * z) > 2 * SensorManager.GRAVITY_EARTH) {
            mListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
