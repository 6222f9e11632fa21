/*
 * Process-wide holder that caches one Sensor in a static field, so every ShakeDetector reuses the
 * same accelerometer lookup.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone.sensor;

import android.hardware.Sensor;

public final class SensorHolder {
    public static final SensorHolder INSTANCE = new SensorHolder();

    private static Sensor sensor;

    private SensorHolder() {
    }

    public final void setSensor(Sensor sensor) {
        this.sensor = sensor;
    }

    public final Sensor getSensor() {
        return sensor;
    }
}
