/*
 * Turns proximity sensor readings into near or far callbacks for a single listener. startListening
 * registers for the default proximity sensor and then stores the listener; stopListening
 * unregisters and clears it. Each sensor event produces one boolean for the listener.
 */
package com.yy.sdk.proximity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ProximityController implements SensorEventListener {

    public interface ProximityListener {
        public void onProximityChanged(boolean near);
    }

    private final SensorManager sensorManager;
    private final Sensor proximitySensor;
    private ProximityListener listener;

    private boolean hasRange, rangeKnown;
    private float maxReading;

    public ProximityController(Context context) {
        this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        this.proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    public void startListening(ProximityListener listener) {
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        this.listener = listener;
    }

    public void stopListening() {
        sensorManager.unregisterListener(this);
        this.listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // maxReading keeps the highest reading seen that reached the sensor's reported maximum
        // range; it starts at 0.
        if(event.values[0] >= event.sensor.getMaximumRange() && event.values[0] > maxReading) {
            maxReading = event.values[0];
        }

        float value = event.values[0];
        float range = event.sensor.getMaximumRange();
        boolean isNear = false;
        // Every event reports far until a positive reading arrives. After that rangeKnown stays
        // true, so later zero readings are judged normally.
        if (!rangeKnown) {
            hasRange = value > 0;
            if (hasRange) {
                rangeKnown = true;
            }
        }
        if (hasRange) {
            // Near means a reading from 0 up to but not including 0.5, and below the range; with
            // range 5, a reading of 0 is near and 5 is far. The next test also counts as near a
            // value equal to maxReading minus range, for example 3 when maxReading is 8 and range
            // is 5.
            isNear = value >= 0 && value < 0.5f && value < range;
            if (value < range && value == maxReading - range) {
                isNear = true;
            }
        }

        if (listener != null) {
            listener.onProximityChanged(isNear);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
