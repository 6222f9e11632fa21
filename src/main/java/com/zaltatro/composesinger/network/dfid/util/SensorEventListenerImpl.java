/*
 * Keeps, for each of nine sensor types, the two samples seen so far with the smallest and the
 * largest first value. onSensorChanged routes each event by sensor type to sortValue, which
 * creates or updates that type's two-row array in a public field; other types are ignored. Each
 * field stays null until the first event of its type arrives.
 */
package com.zaltatro.composesinger.network.dfid.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public  class SensorEventListenerImpl implements SensorEventListener {
    public static final int INTERVAL = 500000;
    public static final String TAG = "DeviceFingerModel";

    public static final long COLLECTTIME=3000;

    /**
     * Each array is [min sample, max sample], ordered only by values[0]; the other components
     * simply come along with the chosen sample.
     */
    public float[][] accelerometerValue;
    public float[][] magneticValue;
    public float[][] orientationValue;
    public float[][] gyroscopeValue;
    public float[][] lightValue;
    public float[][] pressureValue;
    public float[][] temperatureValue;
    public float[][] step_counterValue;
    public float[][] gravityValue;

    private SensorInfo mSensorInfo;
    public SensorEventListenerImpl(SensorInfo mSensorInfo){
        this.mSensorInfo = mSensorInfo;
    }
    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        switch (type){
            case Sensor.TYPE_ACCELEROMETER:
                accelerometerValue=sortValue(accelerometerValue,event.values);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magneticValue=sortValue(magneticValue,event.values);
                break;
            case Sensor.TYPE_ORIENTATION:
                orientationValue=sortValue(orientationValue,event.values);
                break;
            case Sensor.TYPE_GYROSCOPE:
                gyroscopeValue=sortValue(gyroscopeValue,event.values);
                break;
            case Sensor.TYPE_LIGHT:
                lightValue=sortValue(lightValue,event.values);
                break;
            case Sensor.TYPE_PRESSURE:
                pressureValue=sortValue(pressureValue,event.values);
                break;
            case Sensor.TYPE_AMBIENT_TEMPERATURE:
                temperatureValue=sortValue(temperatureValue,event.values);
                break;
            case Sensor.TYPE_STEP_COUNTER:
                step_counterValue=sortValue(step_counterValue,event.values);
                break;
            case Sensor.TYPE_GRAVITY:
                gravityValue=sortValue(gravityValue,event.values);
                break;
                default:
                    break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // Keeps index 0 as the sample with the smallest first value and index 1 as the largest
    private float[][] sortValue(float[][] maxminValue,float[] value){

        // The first sample becomes both min and max, as separate copies, so replacing one row
        // later leaves the other unchanged.
        if(maxminValue==null){
            float[][] minmax=new float[2][];
            float[] min=value.clone();
            float[] max=value.clone();
            minmax[0]=min;
            minmax[1]=max;
            return minmax;
        }

        // A new sample replaces max only if strictly larger and min only if strictly smaller, so
        // ties keep the earlier sample. E.g. [2] gives min and max [2]; then [5] replaces only
        // max; then [1] replaces only min.
        if(maxminValue[1][0]<value[0]){
            maxminValue[1]=value.clone();
        }else if(maxminValue[0][0]>value[0]){
            maxminValue[0]=value.clone();
        }
        return maxminValue;
    }
    /**
     * Joins the values with commas and drops the trailing one; an empty array makes
     * deleteCharAt(-1) throw.
     */
    private String logArray(float[] values){
        StringBuilder sb =new StringBuilder();
        for (float f :values){
            sb.append(f).append(",");
        }
        sb.deleteCharAt(sb.length()-1);
        return sb.toString();
    }
}
