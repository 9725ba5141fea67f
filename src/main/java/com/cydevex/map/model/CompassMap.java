/*
 * Turns accelerometer and magnetometer events into a heading, pitch and roll for the needle and
 * arrow images and the two callbacks. start() registers for both sensors and stop() removes them.
 * Each event stores its own vector, then recomputes the orientation from both stored vectors.
 */
package com.cydevex.map.model;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.ImageView;

import com.cydevex.map.transfor.EditText;
import com.cydevex.map.transfor.Listenhorizontal;

/**
 * The heading (0 north) from accelerometer and magnetic field, for the needle, compass and label.
 */
public class CompassMap implements SensorEventListener {
    /**
     * Must be set before start(), since each reading rotates both images and a null one would
     * throw.
     */
    public ImageView ivNeedle;
    public ImageView arrowView;

    private final SensorManager sensorManager;
    private final Listenhorizontal listenhorizontal;
    private final EditText editText;
    /**
     * Zero until each sensor's first event; no rotation matrix comes from a zero vector, so
     * nothing is reported until both sensors have sent one.
     */
    private final float[] mGravity = new float[3];
    private final float[] mGeomagnetic = new float[3];
    private boolean screenDown;

    public CompassMap(Context context, Listenhorizontal listenhorizontal, EditText editText) {
        this.listenhorizontal = listenhorizontal;
        this.editText = editText;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(type), SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, mGravity, 0, 3);
            // Gravity pulls along -z when the screen faces down.
            if (screenDown != mGravity[2] < 0) {
                screenDown = !screenDown;
                if (screenDown) {
                    listenhorizontal.onScreenDown();
                } else {
                    listenhorizontal.onScreenUp();
                }
            }
        } else {
            System.arraycopy(event.values, 0, mGeomagnetic, 0, 3);
            editText.updateMagnetic(Math.sqrt(event.values[0] * event.values[0]
                    + event.values[1] * event.values[1] + event.values[2] * event.values[2]));
        }
        float[] rotation = new float[9];
        float[] orientation = new float[3];
        if (SensorManager.getRotationMatrix(rotation, null, mGravity, mGeomagnetic)) {
            SensorManager.getOrientation(rotation, orientation);
            // Azimuth runs from -180 to 180 degrees; adding 360 before the modulo gives 0 up to
            // 360, so -90 becomes 270.
            float heading = (float) ((Math.toDegrees(orientation[0]) + 360) % 360);
            listenhorizontal.updateRoll(Math.toDegrees(orientation[1]), Math.toDegrees(orientation[2]));
            // Negative so the image turns against the device and its north keeps pointing north.
            ivNeedle.setRotation(-heading);
            arrowView.setRotation(-heading);
            editText.changeCoordinate(heading);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
