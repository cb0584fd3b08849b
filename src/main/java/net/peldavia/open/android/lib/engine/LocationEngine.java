/*
 * Offers two location queries that build their request bodies the same way. Each merges the
 * helper's base data with the builder's entries, wraps the map in its own ReqCmd type, serializes
 * it to JSON and queues a GsonRequest on the shared SimpleReqHelp. reqPredictLocation hands back
 * the whole list of PredictLoc results. reqIndoor reduces its result list to at most one Indoor.
 * Both report errors through onFailure and end every outcome with onPostReq.
 */
package net.peldavia.open.android.lib.engine;

import java.util.ArrayList;
import java.util.HashMap;

import net.peldavia.open.android.lib.callback.IndoorCallBack;
import net.peldavia.open.android.lib.callback.PredictLocationCallBack;
import net.peldavia.open.android.lib.model.Indoor;
import net.peldavia.open.android.lib.model.PredictLoc;
import net.peldavia.open.android.lib.model.builder.IndoorBuilder;
import net.peldavia.open.android.lib.model.builder.PredictLocBuilder;
import net.peldavia.open.android.lib.model.req.ReqCmdIndoor;
import net.peldavia.open.android.lib.model.req.ReqCmdPredictLocation;
import net.peldavia.open.android.lib.net.GsonRequest;
import net.peldavia.open.android.lib.net.SimpleReqHelp;
import net.peldavia.open.android.lib.net.SimpleResponseListener;
import net.peldavia.open.android.lib.util.GsonUtil;

public class LocationEngine {
    /**
     * 预测室内位置
     */
    public void reqPredictLocation(PredictLocBuilder builder, final PredictLocationCallBack callBack) {
        // No callback means no request: the method returns before onPreReq and before anything is
        // queued.
        if (null == callBack) return;

        callBack.onPreReq();
        SimpleReqHelp simpleReqHelp = SimpleReqHelp.getDefaultReqHelp();
        HashMap<String, Object> maps = simpleReqHelp.getBaseReqData();
        // Builder values replace base values under the same key; with a null or empty builder the
        // body holds only the base data.
        if (null != builder && !builder.build().isEmpty()) {
            maps.putAll(builder.build());
        }
        ReqCmdPredictLocation wrapperReq = new ReqCmdPredictLocation(maps);
        String json = GsonUtil.toJson(wrapperReq);
        SimpleResponseListener<PredictLoc> listener = new SimpleResponseListener<PredictLoc>() {
            @Override
            protected void onResultResponse(ArrayList<PredictLoc> resplst, int num, String session) {
                // Only the list is passed on; the count and session that the listener receives are
                // not forwarded.
                callBack.onReceivePredictLocationList(resplst);
                callBack.onPostReq();
            }

            @Override
            protected void onFailure(int errorCode, String errorMessage) {
                callBack.onFailure(errorCode, errorMessage);
                callBack.onPostReq();
            }
        };
        listener.setLable("reqPredictLocation");
        GsonRequest<PredictLoc> req = new GsonRequest<PredictLoc>("http://open.service.example/ChihiroIndoorOpen/open/handler/location", json, listener);
        req.setLable("reqPredictLocation");
        simpleReqHelp.addReq(req);
    }

    /**
     * 请求室内
     */
    public void reqIndoor(IndoorBuilder builder, final IndoorCallBack callBack) {
        // As in reqPredictLocation, a null callback stops the call before onPreReq.
        if (null == callBack) return;

        callBack.onPreReq();
        SimpleReqHelp simpleReqHelp = SimpleReqHelp.getDefaultReqHelp();
        HashMap<String, Object> maps = simpleReqHelp.getBaseReqData();
        if (null != builder && !builder.build().isEmpty()) {
            maps.putAll(builder.build());
        }

        ReqCmdIndoor wrapperReq = new ReqCmdIndoor(maps);
        String json = GsonUtil.toJson(wrapperReq);

        SimpleResponseListener<Indoor> listener = new SimpleResponseListener<Indoor>() {
            @Override
            protected void onResultResponse(ArrayList<Indoor> resplst, int num, String session) {
                // An empty result list is reported as null instead of an exception from get(0).
                // With one or more results only the first reaches the callback: for three results,
                // resplst.get(0) is passed on and the other two are dropped.
                if (resplst.isEmpty()) {
                    callBack.onReceiveIndoor(null);
                } else {
                    callBack.onReceiveIndoor(resplst.get(0));
                }
                callBack.onPostReq();
            }

            @Override
            protected void onFailure(int errorCode, String errorMessage) {
                callBack.onFailure(errorCode, errorMessage);
                callBack.onPostReq();
            }
        };

        // Goes to the same handler path as reqPredictLocation; only the ReqCmdIndoor wrapper and
        // the Indoor result type differ.
        GsonRequest<Indoor> req = new GsonRequest<Indoor>("http://open.service.example/ChihiroIndoorOpen/open/handler/location", json, listener);
        req.setLable("reqIndoor");
        simpleReqHelp.addReq(req);
    }
}
