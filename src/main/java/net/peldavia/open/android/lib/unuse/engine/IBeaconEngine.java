/*
 * Sends an iBeacon query and relays the outcome to an IBeaconCallBack. The body merges the shared
 * base request data with the builder's parameters, wraps the result in an indoor command and
 * serializes it to JSON. The response listener then calls either the receive hook or the failure
 * hook, and onPostReq follows in both cases, so onPreReq and onPostReq bracket the request.
 */
package net.peldavia.open.android.lib.unuse.engine;

import java.util.ArrayList;
import java.util.HashMap;

import net.peldavia.open.android.lib.model.req.ReqCmdIndoor;
import net.peldavia.open.android.lib.net.GsonRequest;
import net.peldavia.open.android.lib.net.SimpleReqHelp;
import net.peldavia.open.android.lib.net.SimpleResponseListener;
import net.peldavia.open.android.lib.unuse.IBeacon;
import net.peldavia.open.android.lib.unuse.builder.IBeaconBuilder;
import net.peldavia.open.android.lib.unuse.callback.IBeaconCallBack;
import net.peldavia.open.android.lib.util.GsonUtil;

public class IBeaconEngine {

    public void reqIBeacon(IBeaconBuilder builder,
            final IBeaconCallBack iBeaconCallBack) {
        // With a null callback nothing is sent and no hook runs.
        if (iBeaconCallBack != null) {
            iBeaconCallBack.onPreReq();
            SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
            HashMap<String, Object> maps = reqHelp.getBaseReqData();
            // Builder entries are added after the base data, so a builder key equal to a base key
            // replaces the base value; build() is called twice here.
            if (builder != null && !builder.build().isEmpty()) {
                maps.putAll(builder.build());
            }
            ReqCmdIndoor req = new ReqCmdIndoor(maps);
            String reqJson = GsonUtil.toJson(req);
            SimpleResponseListener<IBeacon> reqListener = new SimpleResponseListener<IBeacon>() {
                @Override
                protected void onResultResponse(ArrayList<IBeacon> list,
                        int totalNum, String session) {
                    // The total count and session are dropped, and only the list reaches the
                    // callback.
                    iBeaconCallBack.onReceiveIBeacon(list);
                    iBeaconCallBack.onPostReq();
                }

                @Override
                protected void onFailure(int totalNum, String errorMsg) {
                    iBeaconCallBack.onFailure(totalNum, errorMsg);
                    iBeaconCallBack.onPostReq();
                }
            };
            // The listener and the request carry the same label string.
            reqListener.setLable("reqIBeacon");
            GsonRequest<IBeacon> request = new GsonRequest<IBeacon>(
                    "http://indoor.example/open/handler/ibeacon", reqJson, reqListener);
            request.setLable("reqIBeacon");
            reqHelp.addReq(request);
        }
    }

}
