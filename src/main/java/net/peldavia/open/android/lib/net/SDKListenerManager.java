/*
 * Keeps one app-wide SDKListenerManager that holds a single listener for the token result.
 * getInstance creates the instance lazily under a lock, so concurrent first calls still share one
 * object.
 */
package net.peldavia.open.android.lib.net;

/**
 * Holds the listener that hears whether the SDK could get its token.
 */
public class SDKListenerManager {

    private static SDKListenerManager instance;

    private RequestManager.OnSDKInitListener onSDKInitListener;

    private SDKListenerManager() {
    }

    public static synchronized SDKListenerManager getInstance() {
        if (instance == null) {
            instance = new SDKListenerManager();
        }
        return instance;
    }

    /**
     * Gives null until a listener has been added.
     */
    public RequestManager.OnSDKInitListener getOnSDKInitListener() {
        return onSDKInitListener;
    }

    /**
     * Replaces any earlier listener: only the last one passed here is kept, and passing null
     * removes it.
     */
    public void addOnSDKInitListener(RequestManager.OnSDKInitListener listener) {
        onSDKInitListener = listener;
    }
}
