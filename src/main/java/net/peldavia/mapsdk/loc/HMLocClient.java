/*
 * Client side of a Messenger link to HMLocService. start binds the service with the option's
 * building uuid. Once connected, a self-rescheduling message 2 asks the service for one Wi-Fi
 * lookup every scanSpan milliseconds. Replies arrive on the same handler and go to each registered
 * listener as a location or a failure. stop unbinds, drops the listeners, ends the polling loop
 * and, through local message 3, tells the service to stop.
 */
package net.peldavia.mapsdk.loc;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.mapsdk.loc.model.HMLocation;

public class HMLocClient {

    private List<HMLocListener> listeners;
    private HMLocClientOption locOption;
    ReplyHandler replyHandler;
    Messenger serviceMessenger;
    private ServiceConnection serviceConnection;
    final Messenger clientMessenger;
    boolean bound = false;
    private Context context;
    private boolean started = false;

    public HMLocClient(Context context) {
        this.context = context;

        // The Handler is created without a Looper, so the client must be constructed on a thread
        // that has one, and every listener call runs on that thread.
        replyHandler = new ReplyHandler();
        clientMessenger = new Messenger(replyHandler);
        serviceConnection = new LocServiceConnection(this);

    }

    public HMLocClientOption getLocClientOption() {
        return locOption;
    }

    public void registerLocationListener(HMLocListener listener) {
        if (listener == null) {
            throw new IllegalStateException("please set a non-null listener");
        }
        if (listeners == null) {
            listeners = new ArrayList<HMLocListener>();
        }
        // Registering the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setHMLocClientOption(HMLocClientOption option) {
        if (option == null) {
            throw new IllegalArgumentException("please set a non-null HMLocClientOption");
        }
        locOption = option;
    }

    /**
     * Does nothing once bound. bound becomes true only in onServiceConnected, after the binding
     * completes.
     */
    public void start() {
        if (!bound) {
            if (locOption == null) {
                throw new IllegalStateException("HMLocClientOption can't be null");
            }
            Intent intent = new Intent(context, HMLocService.class);
            intent.putExtra("buildingUuid", locOption.getBuildingUuid());
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Removing pending message 2 ends the polling loop. Message 3 is handled later on this handler
     * and still reaches the service, because serviceMessenger is not cleared here.
     */
    public void stop() {
        if (bound && serviceMessenger != null) {
            bound = false;
            context.unbindService(serviceConnection);
            if (listeners != null) {
                listeners.clear();
            }
            replyHandler.removeMessages(2);
            replyHandler.sendEmptyMessage(3);
        }
    }

    public void unRegisterLocationListener(HMLocListener listener) {
        if (listener == null) {
            throw new IllegalStateException("please set a non-null listener");
        }
        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    final class ReplyHandler extends Handler {

        @Override
        public final void handleMessage(Message msg) {

            switch (msg.what) {
                case 1 : {
                    // A result from the service. A missing "loc" means failure, reported with the
                    // bundle's code and message, which default to 0 and an empty string.
                    Bundle bundle = msg.getData();
                    final HMLocation hmLocation = bundle.getParcelable("loc");
                    final int code = bundle.getInt("code", 0);
                    final String message = bundle.getString("msg", "");
                    final boolean error = hmLocation == null;
                    if (listeners != null && !listeners.isEmpty()) {
                        // Iterating over a copy lets a listener unregister itself inside its
                        // callback without disturbing the loop.
                        for (HMLocListener listener : new ArrayList<HMLocListener>(listeners)) {
                            if (error) {
                                listener.onLocFailure(code, message);
                            } else {
                                listener.onReceiveLocation(hmLocation);
                            }
                        }
                    }
                    break;
                }
                // Queued by stop; sends message 2 so the service stops locating.
                case 3 :

                    if (serviceMessenger != null) {
                        Message message = Message.obtain(null, 2);
                        try {
                            serviceMessenger.send(message);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case 2 :
                    // Polling tick: asks the service for one lookup, then reschedules itself using
                    // the scanSpan read now, even while serviceMessenger is null.
                    if (serviceMessenger != null) {
                        Message message = Message.obtain(null, 3);
                        try {
                            serviceMessenger.send(message);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    replyHandler.sendEmptyMessageDelayed(2, getLocClientOption().getScanSpan());

                    break;
            }

        }
    }

}
