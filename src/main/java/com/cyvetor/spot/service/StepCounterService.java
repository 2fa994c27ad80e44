package com.cyvetor.spot.service;

import abs.util.Util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.cyvetor.spot.util.Tools;

/**
 * Counts steps from the step detector into the day's key that Tools gives, and broadcasts
 * "receiver:step_action" after each so that every StepReceiver shows the new count.
 */
public class StepCounterService extends Service implements SensorEventListener {
    private SensorManager sensorManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each event of the step detector is one step.
        String key = Tools.genStepKey();
        Util.put(key, Util.getInt(key) + (int) event.values[0]);
        sendBroadcast(new Intent("receiver:step_action"));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }
}
