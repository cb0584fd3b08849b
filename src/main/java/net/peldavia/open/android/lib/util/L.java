package net.peldavia.open.android.lib.util;

import android.util.Log;

/**
 * Log of the open library.
 */
public class L {

    private static final String TAG = "MapOutOpen";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
