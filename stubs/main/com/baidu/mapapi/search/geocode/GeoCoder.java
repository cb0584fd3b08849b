// Stand-in for the Baidu geocoder (a server): a reverse lookup posts, on the main looper, the
// address put within 100 m of the point with the test-only hook putAddress, else "lat, lon".
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private static final double NEAR_METRES = 100;
    private static final List<LatLng> places = new ArrayList<>();
    private static final List<String> addresses = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    /** Test hook: the address of the places within 100 m of this point. */
    public static void putAddress(LatLng place, String address) {
        places.add(place);
        addresses.add(address);
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng at = option.location;
        if (at == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(addressOf(at));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** Drops the listener and the answers not yet delivered. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static String addressOf(LatLng at) {
        String best = null;
        double bestDistance = NEAR_METRES;
        for (int i = 0; i < places.size(); i++) {
            double d = metres(at, places.get(i));
            if (d <= bestDistance) {
                bestDistance = d;
                best = addresses.get(i);
            }
        }
        return best != null ? best : String.format(Locale.US, "%.6f, %.6f", at.latitude, at.longitude);
    }

    private static double metres(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
