/*
 * Bound service that turns requests from HMLocClient into Wi-Fi location lookups over HTTP. Every
 * message runs on ServiceHandler, on a thread from HandlerThreadHolder. Message 1 stores the
 * client's reply Messenger and starts locating, 2 stops, 3 sends one more lookup, and 4, posted by
 * LocResultCallback, forwards a result bundle to the client as message 1. Each lookup packs the
 * latest scan results and the building uuid into a JSON body, and stopLocating cancels outstanding
 * lookups by tag.
 */
package net.peldavia.mapsdk.loc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.peldavia.mapsdk.loc.model.ReqPredictLocation;
import net.peldavia.mapsdk.loc.model.WiFiReading;
import net.peldavia.mapsdk.loc.thread.HandlerThreadHolder;
import net.peldavia.mapsdk.net.CmdCallback;
import net.peldavia.mapsdk.net.CmdRequest;
import net.peldavia.mapsdk.net.NetworkManager;
import net.peldavia.mapsdk.net.util.JsonCrypto;

public class HMLocService extends Service {

    private HandlerThread handlerThread;
    private Looper looper;
    ServiceHandler serviceHandler;
    private Messenger messenger;
    private Messenger clientMessenger;
    private String buildingUuid;
    private boolean scanning = false;
    private NetworkManager httpClient;
    private WifiManager wifiManager;
    private CmdCallback locationCallback = new LocResultCallback(this);

    @Override
    public void onCreate() {
        // The thread and its looper come from a shared holder; this service never starts or quits
        // them itself.
        handlerThread = HandlerThreadHolder.getHandlerThread();
        looper = handlerThread.getLooper();
        serviceHandler = new ServiceHandler(looper);
        messenger = new Messenger(serviceHandler);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Matters only if the service is started rather than just bound; START_STICKY asks the
        // system to recreate it after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Takes the building uuid that the client put in the binding Intent.
        buildingUuid = intent.getStringExtra("buildingUuid");
        return messenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {

        // Stopping goes through the handler so that it runs on the same thread as the other state
        // changes. Returning false means onRebind is not called for later bindings.
        serviceHandler.sendEmptyMessage(2);

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    /**
     * Needs httpClient to have been set by startLocating. wifiManager is fetched again here
     * because stopLocating clears it.
     */
    private void requestWifiLocation() {
        if (wifiManager == null) {
            wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        }
        // startScan only begins an asynchronous scan, so getScanResults below returns the most
        // recent results the system already holds.
        wifiManager.startScan();

        final HashMap<String, Object> params = httpClient.getHeaders();
        params.put("buildingUuid", buildingUuid);

        final List<ScanResult> results = wifiManager.getScanResults();

        final List<WiFiReading> wiFiReadingList = new ArrayList<WiFiReading>();
        for (final ScanResult result : results) {
            WiFiReading wiFiReading = new WiFiReading();
            wiFiReading.setBssid(result.BSSID);
            wiFiReading.setRssi(result.level);
            wiFiReading.setSsid(result.SSID);
            // Station and WEP flags are sent as 0 for every reading.
            wiFiReading.setSta(0);
            wiFiReading.setWep(0);

            wiFiReadingList.add(wiFiReading);
        }
        params.put("wifireadings", wiFiReadingList);

        final ReqPredictLocation reqPredictLocation = new ReqPredictLocation(params);
        final String body = JsonCrypto.encodeJson(reqPredictLocation);

        locationCallback.setTag("wifiLoc");
        CmdRequest<String> predictRequest = new CmdRequest<String>("http://loc-api.example/open/handler/location", body, locationCallback);
        // This tag, the class's simple name, is the one stopLocating cancels by.
        predictRequest.setTag(HMLocService.class.getSimpleName());
        predictRequest.setLable("wifiLoc");

        httpClient.addRequest(predictRequest);
    }

    /**
     * The scanning flag turns repeated starts into no-ops. One lookup is sent at once, and later
     * lookups come from message 3.
     */
    public final void startLocating() {
        if (!scanning) {
            if (httpClient == null) {
                httpClient = NetworkManager.getInstance();
            }
            scanning = true;
            if (wifiManager == null) {
                wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            }

            requestWifiLocation();
        }
    }

    public final void stopLocating() {
        if (scanning) {
            scanning = false;
            wifiManager = null;

            // Cancels every request still queued or in flight under this service's tag.
            httpClient.cancelRequest(HMLocService.class.getSimpleName());
        }
    }

    final class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {

            switch (msg.what) {
                case 1 :
                    // replyTo carries the client's Messenger, which is where message 4 sends
                    // results later.
                    clientMessenger = msg.replyTo;
                    startLocating();
                    break;
                case 2 :
                    stopLocating();
                    break;
                case 3 :
                    requestWifiLocation();
                    break;
                case 4 :
                    // Results posted by LocResultCallback are relayed from this handler's thread.
                    // They are dropped if no client Messenger has arrived yet.
                    if (clientMessenger != null) {
                        Message message = Message.obtain(null, 1);
                        message.setData(msg.getData());
                        try {
                            clientMessenger.send(message);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }

        }
    }
}
