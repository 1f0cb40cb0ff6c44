/*
 * Listens to the device orientation sensor and passes azimuth readings to a single listener when
 * they move more than one degree from the last reported value. start() looks up the sensor service
 * and registers for updates at UI rate. stop() unregisters and depends on start() having set
 * sensorManager. The listener can be set before or after start(), and readings that arrive while
 * it is null still update the stored azimuth.
 */
package com.elvitra.maitang.track;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationSensor implements SensorEventListener {
    private Context context;
    /**
     * Starts at 0, so the first reading is reported unless it is within one degree of 0.
     */
    private float lastAzimuth;
    private SensorManager sensorManager;
    private Sensor orientationSensor;
    private OnOrientationListener listener;

    public OrientationSensor(Context context) {
        this.context = context;
    }

    public void start() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
        // If the device has no orientation sensor, nothing is registered and no callbacks arrive.
        if (orientationSensor != null) {
            sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // values[0] is the azimuth in degrees. With a last value of 10.0, a reading of 11.5
            // differs by 1.5 and is reported, but 10.8 is not.
            float x = sensorEvent.values[0];
            if (Math.abs(x - lastAzimuth) > 1.0) {
                if (listener != null) {
                    listener.onOrientationChanged(x);
                }
                // Kept at the last reported reading, so a slow turn is reported once it adds up
                // to more than one degree.
                lastAzimuth = x;
            }
        }
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        listener = onOrientationListener;
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    public interface OnOrientationListener {

        void onOrientationChanged(float x);
    }
}
