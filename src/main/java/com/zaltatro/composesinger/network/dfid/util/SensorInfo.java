/*
 * Plain holder filled field by field: for each sensor, a flag for whether it exists and a text of
 * its samples built by convertString. All fields are public, and any left unset stay false or
 * null.
 */
package com.zaltatro.composesinger.network.dfid.util;

import java.util.Arrays;

/**
 * The sensor part of a device fingerprint: which sensors the device has, and the smallest and
 * largest sample each of them reported.
 */
public class SensorInfo {
    public boolean accelerometer;
    public String accelerometerValue;
    public boolean temperature;
    public String temperatureValue;
    public boolean gravity;
    public String gravityValue;
    public boolean gyroscope;
    public String gyroscopeValue;
    public boolean light;
    public String lightValue;
    public boolean magnetic;
    public String magneticValue;
    public boolean pressure;
    public String pressureValue;
    public boolean orientation;
    public String orientationValue;
    public boolean step_counter;
    public String step_counterValue;

    /**
     * [min sample, max sample] as text, such as "[[0.1, 9.8, 0.2], [0.3, 9.7, 0.1]]"; null when the
     * sensor reported nothing, so the field is left out of the report.
     */
    public String convertString(float[][] values) {
        if (values == null) {
            return null;
        }
        // deepToString prints nested arrays, so {{1, 2}, {3, 4}} gives "[[1.0, 2.0], [3.0, 4.0]]";
        // a null row inside prints as "null".
        return Arrays.deepToString(values);
    }
}
