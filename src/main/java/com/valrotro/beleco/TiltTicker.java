/*
 * Registers for the rotation vector at game rate. Each reading becomes a rotation matrix and then
 * orientation angles. The differences in pitch and roll from the first reading after start go to
 * the renderer.
 */
package com.valrotro.beleco;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tilt sensor listener: turns the device's rotation, relative to its pose when started, into pitch
 * and roll for the renderer's pan target.
 */
class TiltTicker implements SensorEventListener {
    private final SensorManager sensorManager;
    private final WallpaperRenderer renderer;
    private final float[] rotation = new float[9];
    private final float[] angles = new float[3];
    private float[] rest;

    TiltTicker(SensorManager sensorManager, WallpaperRenderer renderer) {
        this.sensorManager = sensorManager;
        this.renderer = renderer;
    }

    void start() {
        // Clearing the rest pose makes the pose at each start the new zero.
        rest = null;
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
                SensorManager.SENSOR_DELAY_GAME);
    }

    void stop() {
        // This removes the listener from every sensor it is registered with.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        // angles holds azimuth, pitch and roll in radians.
        SensorManager.getOrientation(rotation, angles);
        if (rest == null) {
            // A copy, because getOrientation overwrites angles on every event. An alias would make
            // every difference zero.
            rest = angles.clone();
        }
        renderer.setTargetFromAngles(angles[1] - rest[1], angles[2] - rest[2]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
