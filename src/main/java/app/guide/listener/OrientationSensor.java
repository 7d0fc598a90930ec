/*
 * Turns accelerometer and magnetometer readings into a compass heading and reports it to a single
 * listener. start() looks up both sensors and registers this object for each one. Every event
 * stores a copy of that sensor's latest values and then recomputes the rotation matrix and azimuth
 * from the pair. The listener hears only when the heading has moved at least 3 degrees from the
 * last reported value, or when the static forceUpdate flag is set. setOrientationListener must be
 * called before start(), because updates call the listener without a check; stop() unregisters
 * both sensors.
 */
package app.guide.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationSensor implements SensorEventListener {

    public SensorManager sensorManager;
    public Sensor magneticSensor;
    public Sensor accelerometerSensor;

    public float[] accelerometerValues = new float[3];

    public float[] magneticValues = new float[3];
    public Context context;

    public OrientationSensor(Context context) {
        this.context = context;
    }

    /**
     * Azimuth converted from radians in the range -π to π, so it lies between -180 and 180; a move
     * from 179 to -179 therefore counts as a difference of 358.
     */
    public float degrees;
    /**
     * Holds the heading last passed to the listener rather than the last reading, so slow drift
     * adds up until it reaches the threshold.
     */
    public float lastDegrees;

    public final float[] rotationMatrix = new float[9];
    public final float[] orientationValues = new float[3];


    public void start() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (magneticSensor != null) {
            sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_UI, 3);
        }
        if (accelerometerSensor != null) {
            sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_UI, 3);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }


    public void updateOrientation() {
        SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues,
                magneticValues);
        SensorManager.getOrientation(rotationMatrix, orientationValues);

        StringBuilder sb = new StringBuilder();
        if (orientationValues.length >= 3) {
            sb.append("z轴:").append(orientationValues[0]).append("\n");
            sb.append("x轴:").append(orientationValues[1]).append("\n");
            sb.append("y轴:").append(orientationValues[2]).append("\n");
            degrees = (float) Math.toDegrees(orientationValues[0]);

            // Seeds the baseline so the first reading is not reported as a change. For example, a
            // first reading of 45 sets lastDegrees to 45; a later 47 stays silent, and 49 reports
            // (45, 49).
            if (lastDegrees == 0.0f) {
                lastDegrees = degrees;
            }

            // Notify only on a change of at least 3 degrees, unless an update is forced
            if (Math.abs(lastDegrees - degrees) >= 3.0f || forceUpdate) {
                forceUpdate = false;
                orientationListener.onOrientationChanged(lastDegrees, degrees);
                lastDegrees = degrees;
            }

        }
    }

    public OrientationListener orientationListener;


    public void setOrientationListener(OrientationListener listener) {
        this.orientationListener = listener;
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Cloned because the framework may reuse the event's array after this callback
            // returns.
            accelerometerValues = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magneticValues = event.values.clone();
        }

        updateOrientation();
    }


    /**
     * Static, so one request affects every instance; the first instance to report clears it.
     */
    public static boolean forceUpdate;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface OrientationListener {
        void onOrientationChanged(Float lastDegrees, Float degrees);
    }
}
