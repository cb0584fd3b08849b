package net.peldavia.mapsdk.net;

import android.util.Log;

/**
 * Tells of a token that could not be had.
 */
final class TokenFailureNotifier {

    private TokenFailureNotifier() {
    }

    static void notifyFailure() {
        Log.e("request", "mapsdk: no token");
    }
}
