/*
 * The host's Application: brings the vendor-server stand-in up before the app's own start runs, and gives
 * the device what a phone has and the host leaves empty: its id (the device login sends it as "imei") and
 * a WiFi scan list.
 */
package net.peldavia.stub;

import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.util.ArrayList;

import net.peldavia.MapOutApplication;

public class HostApplication extends MapOutApplication {

    @Override
    public void onCreate() {
        StandIn.up();
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5e1d0c0a11d0e7ba");
        // a phone's WiFi scan gives a list, empty with no access point in reach; the host's gives null
        shadowOf((WifiManager) getSystemService(WIFI_SERVICE)).setScanResults(new ArrayList<>());
        super.onCreate();
    }
}
