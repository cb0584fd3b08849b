/*
 * The host's Application: brings the vendor-server stand-in up before the app's own start runs, and gives
 * the device the id that a phone has and the host leaves empty (the device login sends it as "imei").
 */
package net.peldavia.stub;

import android.provider.Settings;

import net.peldavia.MapOutApplication;

public class HostApplication extends MapOutApplication {

    @Override
    public void onCreate() {
        StandIn.up();
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5e1d0c0a11d0e7ba");
        super.onCreate();
    }
}
