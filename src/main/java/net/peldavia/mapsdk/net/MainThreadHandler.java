/*
 * Handler bound to the looper given by MapLoader, which passes the main looper; handleMessage
 * ignores every message.
 */
package net.peldavia.mapsdk.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MainThreadHandler extends Handler {

    final MapLoader owner;

    MainThreadHandler(MapLoader owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
    }
}
