package net.peldavia.open.android.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;

/**
 * The device data that every request is built from: platform, app and system version, model,
 * device id (imei), package (secureCode) and network type (an Integer, -1 without a network).
 */
public class MobileInfo {

    public static HashMap<String, Object> getDeviceInfos(Context context) {
        HashMap<String, Object> infos = new HashMap<>();
        infos.put("platform", "android");
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            L.e(e.toString());
        }
        infos.put("appVersion", version);
        infos.put("sysVersion", Build.VERSION.RELEASE);
        infos.put("model", Build.MODEL);
        infos.put("imei", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        infos.put("secureCode", context.getPackageName());
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        infos.put("netType", info == null ? -1 : info.getType());
        return infos;
    }
}
