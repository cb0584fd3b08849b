/*
 * The host's Application: brings the vendor-server stand-in up before the app's own start runs, and gives
 * the device what a phone has and the host leaves empty: its id (the device login sends it as "imei"),
 * a WiFi scan list (access points in reach from a setting), an accelerometer and a magnetometer
 * (HostSensorManager gives their readings), bound services that run, and windows that draw.
 */
package net.peldavia.stub;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.MapOutApplication;

import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSensor;

public class HostApplication extends MapOutApplication {

    @Override
    public void onCreate() {
        StandIn.up();
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5e1d0c0a11d0e7ba");
        // a phone's WiFi scan gives a list, empty with no access point in reach; the host's gives null.
        // The setting stubs.wifi="BSSID=level;BSSID=level" puts access points in reach.
        List<ScanResult> inReach = new ArrayList<>();
        for (String ap : System.getProperty("stubs.wifi", "").split(";")) {
            int eq = ap.lastIndexOf('=');
            if (eq > 0) {
                inReach.add(ShadowScanResult.newInstance("", ap.substring(0, eq), "", Integer.parseInt(ap.substring(eq + 1)), 2412));
            }
        }
        shadowOf((WifiManager) getSystemService(WIFI_SERVICE)).setScanResults(inReach);
        SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        // bindService creates and binds the manifest's service (HMLocService), as a phone does
        System.setProperty("robolectric.bindRealServices", "true");
        // the windows draw their invalidated views each frame, as a phone's display does (native graphics)
        System.setProperty("robolectric.useRealDrawTraversals", "true");
        super.onCreate();
    }
}
