/*
 * Turns the outcome of each HTTP lookup into message 4 on the service's handler. It carries a
 * Bundle that the client reads: a "loc" location on success, or "code" and "msg" otherwise.
 */
package net.peldavia.mapsdk.loc;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import net.peldavia.mapsdk.loc.model.HMLocInfo;
import net.peldavia.mapsdk.net.CmdCallback;

final class LocResultCallback extends CmdCallback<HMLocInfo> {

    final HMLocService service;

    LocResultCallback(final HMLocService pService) {
        super();
        this.service = pService;
    }

    @Override
    protected final void onError(final int errCode, final String errMessage) {
        Log.e("loc", errMessage);
        // The bundle has no "loc" entry, so the client reports a failure with this code and
        // message.
        Bundle bundle = new Bundle();
        bundle.putInt("code", errCode);
        bundle.putString("msg", errMessage);

        final Message errMsg = Message.obtain(null, 4);
        errMsg.setData(bundle);
        service.serviceHandler.sendMessage(errMsg);
    }

    @Override
    protected final void onItems(final ArrayList<HMLocInfo> items, final String listTag) {
        Bundle bundle = new Bundle();
        // Only the first item's location is used. A null or empty list becomes code 500 with a
        // fixed message.
        if (items != null && !items.isEmpty()) {
            bundle.putParcelable("loc", items.get(0).getLocation());
        } else {
            bundle.putInt("code", 500);
            bundle.putString("msg", "\u670d\u52a1\u5668\u5f02\u5e38");
        }
        final Message msg = Message.obtain(null, 4);
        msg.setData(bundle);
        service.serviceHandler.sendMessage(msg);
    }
}
