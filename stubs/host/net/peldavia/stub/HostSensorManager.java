/*
 * Stand-in for a phone's accelerometer and magnetometer, as a Robolectric shadow of SensorManager (named in
 * robolectric.properties; HostApplication puts the two sensors on the device). While a listener is
 * registered, both sensors report again and again at the asked rate, as from a phone lying flat with its top
 * towards the setting stubs.heading (degrees clockwise from north, default 30).
 */
package net.peldavia.stub;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;

@Implements(SensorManager.class)
public class HostSensorManager extends ShadowSensorManager {
    /** Posts the readings: one series for every sensor manager, whose listeners are shared. */
    private static Handler readings;

    @Override
    @Implementation
    protected boolean registerListener(SensorEventListener listener, Sensor sensor, int rate) {
        boolean registered = super.registerListener(listener, sensor, rate);
        if (registered) {
            if (readings == null || readings.getLooper() != Looper.getMainLooper()) {
                readings = new Handler(Looper.getMainLooper());
            }
            // the rate is one of the SENSOR_DELAY_ constants or a period in microseconds
            long periodMs = rate <= SensorManager.SENSOR_DELAY_NORMAL ? new long[]{5, 20, 66, 200}[rate] : rate / 1000;
            readings.removeCallbacksAndMessages(null);
            readings.post(() -> report(periodMs));
        }
        return registered;
    }

    private void report(long periodMs) {
        if (getListeners().isEmpty()) {
            return;
        }
        double heading = Math.toRadians(Double.parseDouble(System.getProperty("stubs.heading", "30")));
        send(Sensor.TYPE_ACCELEROMETER, 0f, 0f, SensorManager.GRAVITY_EARTH);
        // the field's horizontal part points north, its vertical part down (microtesla)
        send(Sensor.TYPE_MAGNETIC_FIELD, (float) (-25 * Math.sin(heading)), (float) (25 * Math.cos(heading)), -40f);
        readings.postDelayed(() -> report(periodMs), periodMs);
    }

    private void send(int type, float... values) {
        Sensor sensor = getDefaultSensor(type);
        sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), sensor);
    }
}
