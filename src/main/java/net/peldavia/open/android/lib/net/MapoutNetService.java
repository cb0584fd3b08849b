/*
 * Runs as a started service that watches connectivity changes. While it is alive, a receiver
 * registered in onCreate checks each connectivity change. When a network is connected and the
 * token cache gives null, it asks SimpleReqHelp for a new token. The receiver is removed in
 * onDestroy, so token retries stop when the service stops.
 */
package net.peldavia.open.android.lib.net;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import net.peldavia.open.android.lib.util.TokenCacheUtil;

/**
 * The request service: when the network comes back and no token is held (the token request
 * failed while offline), it asks for the token again.
 */
public class MapoutNetService extends Service {

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity broadcasts are sticky, so registering delivers the last state at once;
            // skipping that first delivery means only real changes trigger a token request.
            if (isInitialStickyBroadcast()) {
                return;
            }
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // getSystemService may give null, and getActiveNetworkInfo gives null when no network
            // is active; both cases end with no request.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // Both tests are needed: without the connected check the request would go out with no
            // network, and without the cache check every reconnect would fetch a token again.
            if (info != null && info.isConnected()
                    && TokenCacheUtil.readObject(context, TokenEngine.TOKEN) == null) {
                SimpleReqHelp.getDefaultReqHelp().reqToken();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lives in onCreate and its removal in onDestroy, so the receiver is added
        // once per service instance and never left registered after the service ends.
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, so the
        // connectivity watch resumes.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }
}
