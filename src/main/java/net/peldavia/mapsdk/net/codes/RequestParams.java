/*
 * Builds a fresh map of the fields a map-server request sends about the device: the platform, app
 * version and model, the Android ID under "imei", the package name under "secureCode" and the
 * network type.
 */
package net.peldavia.mapsdk.net.codes;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;

/**
 * The device values that every map-server request body carries.
 */
public final class RequestParams {

    private RequestParams() {
    }

    public static HashMap<String, Object> build(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("platform", "android");
        // Stays empty when the package manager cannot find this app's own package.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("appVersion", version);
        params.put("model", Build.MODEL);
        params.put("imei", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("secureCode", context.getPackageName());
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network, netType is -1; otherwise it is the
        // ConnectivityManager type constant, for example 1 for Wi-Fi.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        params.put("netType", info == null ? -1 : info.getType());
        return params;
    }
}
