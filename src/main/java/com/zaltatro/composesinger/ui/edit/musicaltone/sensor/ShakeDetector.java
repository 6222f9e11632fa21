/*
 * Detects shakes from accelerometer readings and reports them to a ShakeListener. The constructor
 * registers the listener at once, taking the accelerometer from SensorHolder or looking it up and
 * caching it there. onSensorChanged samples at most every 100 ms, measures how far the x, y and z
 * readings moved since the last sample, and calls onShake when that change per millisecond crosses
 * a fixed threshold. unregisterSensor detaches it from the sensor manager.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {

    private Context context;
    private Sensor sensor;
    private SensorManager sensorManager;

    /**
     * Time and axis values of the last accepted sample; the first sample is compared against zeros
     * at time 0.
     */
    private long lastTime;
    private float lastX, lastY, lastZ;

    private ShakeListener shakeListener;

    public interface ShakeListener {
        void onShake();
    }

    public ShakeDetector(Context context) {
        this.context = context;
        registerSensor();
    }

    public void registerSensor() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            if (SensorHolder.INSTANCE.getSensor() == null) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                SensorHolder.INSTANCE.setSensor(sensor);
            } else {
                sensor = SensorHolder.INSTANCE.getSensor();
            }
        }
        // If no sensor manager or no accelerometer exists, nothing is registered and no events
        // arrive.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregisterSensor() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        long nowTime = System.currentTimeMillis();
        long diffTime = nowTime - lastTime;
        // Events closer than 100 ms to the last accepted one are ignored and do not move the
        // baseline.
        if (diffTime >= 100) {
            lastTime = nowTime;
            float nowX = sensorEvent.values[0];
            float nowY = sensorEvent.values[1];
            float nowZ = sensorEvent.values[2];
            float diffX = nowX - lastX;
            float diffY = nowY - lastY;
            float diffZ = nowZ - lastZ;
            lastX = nowX;
            lastY = nowY;
            lastZ = nowZ;
            // Speed is the change size divided by elapsed ms, times 10000. Example: a change of
            // size 30 over 100 ms gives 30 / 100 * 10000 = 3000, which reaches 2500, so a shake
            // fires; over 100 ms any change of 25 or more fires.
            double speed = Math.sqrt(diffX * diffX + diffY * diffY + diffZ * diffZ) / diffTime * 10000;
            if (speed >= 2500) {
                // Called without a null check, so setShakeListener has to run before the first
                // fast enough sample.
                shakeListener.onShake();
            }
        }
    }

    public void setShakeListener(ShakeListener shakeListener) {
        this.shakeListener = shakeListener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
