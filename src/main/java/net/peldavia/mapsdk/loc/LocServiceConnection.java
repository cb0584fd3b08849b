/*
 * Feeds binding events into HMLocClient's fields. On connection it wraps the binder, gives the
 * service the client's reply Messenger and starts the polling loop. On disconnection it clears the
 * link.
 */
package net.peldavia.mapsdk.loc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

final class LocServiceConnection implements ServiceConnection {

    final HMLocClient client;

    LocServiceConnection(final HMLocClient pClient) {
        this.client = pClient;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Log.e("loc", "onServiceConnected");

        client.serviceMessenger = new Messenger(service);

        if (client.serviceMessenger != null) {
            Message message = Message.obtain(null, 1);
            message.replyTo = client.clientMessenger;
            try {
                client.serviceMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            client.bound = true;
            // The first tick fires one scanSpan after connecting. The option is non-null here
            // because start checked it before binding.
            client.replyHandler.sendEmptyMessageDelayed(2, client.getLocClientOption().getScanSpan());
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Log.e("loc", "onServiceDisconnected");

        // Ticks already queued keep rescheduling but send nothing while serviceMessenger is null.
        client.serviceMessenger = null;
        client.bound = false;
    }
}
