// Stand-in for the Baidu location client (a device and a server): start() posts a fix to each
// listener on the main looper at once, then every scan span (1000 ms or more) until stop().
// The fix comes from setMockLocation, else the system property stubs.location="lat,lon[,city]",
// else a fixed default in 广州. setMockLocation and setMockFailure are test-only hooks.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final double DEFAULT_LAT = 23.133218;
    private static final double DEFAULT_LON = 113.270857;

    private static double[] mockLatLon;
    private static String mockAddr;
    private static String mockCity;
    private static boolean mockFailure;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = readFix();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    /** Test hook: the fix every client sends from now on. */
    public static void setMockLocation(double lat, double lon, String addr, String city) {
        mockLatLon = new double[]{lat, lon};
        mockAddr = addr;
        mockCity = city;
    }

    /** Test hook: while true, each fix fails with TypeNetWorkException. */
    public static void setMockFailure(boolean failure) {
        mockFailure = failure;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    private static BDLocation readFix() {
        if (mockFailure) {
            return new BDLocation(BDLocation.TypeNetWorkException, 0, 0, null, null, 0f);
        }
        if (mockLatLon != null) {
            return new BDLocation(BDLocation.TypeNetWorkLocation, mockLatLon[0], mockLatLon[1], mockAddr, mockCity, 30f);
        }
        String property = System.getProperty("stubs.location");
        if (property != null && !property.trim().isEmpty()) {
            String[] parts = property.split(",");
            String city = parts.length > 2 ? parts[2].trim() : null;
            return new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(parts[0].trim()),
                    Double.parseDouble(parts[1].trim()), null, city, 30f);
        }
        return new BDLocation(BDLocation.TypeNetWorkLocation, DEFAULT_LAT, DEFAULT_LON, "广东省广州市越秀区", "广州", 30f);
    }
}
