/*
 * Runs two building search queries against the same handler path. Each starts from the shared
 * SimpleReqHelp's base data and merges in the builder's entries. It wraps the map in
 * ReqCmdSearchBuildingTotal or ReqCmdSearchBuilding, serializes it and queues a GsonRequest. The
 * listener delivers the parsed list to the matching callback method, or the error code and message
 * to onFailure. onPostReq follows in both cases, so callers can pair it with the earlier onPreReq.
 */
package net.peldavia.open.android.lib.engine;

import java.util.ArrayList;
import java.util.HashMap;

import net.peldavia.open.android.lib.callback.SearchBuildingCallBack;
import net.peldavia.open.android.lib.callback.SearchBuildingTotalCallBack;
import net.peldavia.open.android.lib.model.SearchBuilding;
import net.peldavia.open.android.lib.model.SearchBuildingTotal;
import net.peldavia.open.android.lib.model.builder.SearchBuildingBuilder;
import net.peldavia.open.android.lib.model.builder.SearchBuildingTotalBuilder;
import net.peldavia.open.android.lib.model.req.ReqCmdSearchBuilding;
import net.peldavia.open.android.lib.model.req.ReqCmdSearchBuildingTotal;
import net.peldavia.open.android.lib.net.GsonRequest;
import net.peldavia.open.android.lib.net.SimpleReqHelp;
import net.peldavia.open.android.lib.net.SimpleResponseListener;
import net.peldavia.open.android.lib.util.GsonUtil;

public class SysEngine {
    /**
     * 请求建筑搜索汇总列表
     */
    public void reqSearchBuildingTotalList(SearchBuildingTotalBuilder builder, final SearchBuildingTotalCallBack callBack) {
        // A null callback returns at once, so no onPreReq is sent and no request is queued.
        if (null == callBack) return;

        callBack.onPreReq();
        SimpleReqHelp simpleReqHelp = SimpleReqHelp.getDefaultReqHelp();
        HashMap<String, Object> maps = simpleReqHelp.getBaseReqData();
        // Because putAll runs after the base data is fetched, a builder key with the same name as
        // a base key replaces its value; a null or empty builder adds nothing.
        if (null != builder && !builder.build().isEmpty()) {
            maps.putAll(builder.build());
        }
        ReqCmdSearchBuildingTotal wrapperReq = new ReqCmdSearchBuildingTotal(maps);
        String json = GsonUtil.toJson(wrapperReq);
        SimpleResponseListener<SearchBuildingTotal> listener = new SimpleResponseListener<SearchBuildingTotal>() {
            @Override
            protected void onResultResponse(ArrayList<SearchBuildingTotal> resplst, int num, String session) {
                // Only the list goes to the callback; the count and session arguments are dropped.
                callBack.onReceiveSearchBuildingTotalList(resplst);
                callBack.onPostReq();
            }

            @Override
            protected void onFailure(int errorCode, String errorMessage) {
                callBack.onFailure(errorCode, errorMessage);
                callBack.onPostReq();
            }
        };
        listener.setLable("reqSearchBuildingTotalList");
        // This request and reqSearchBuildingList share the handler path; the ReqCmd wrapper type
        // is what sets them apart in the body.
        GsonRequest<SearchBuildingTotal> req = new GsonRequest<SearchBuildingTotal>("http://open.service.example/ChihiroIndoorOpen/open/handler/sys", json, listener);
        req.setLable("reqSearchBuildingTotalList");
        simpleReqHelp.addReq(req);
    }

    /**
     * 请求建筑搜索列表
     */
    public void reqSearchBuildingList(SearchBuildingBuilder builder, final SearchBuildingCallBack callBack) {
        // As above, a missing callback ends the call before onPreReq and before any request is
        // built.
        if (null == callBack) return;

        callBack.onPreReq();
        SimpleReqHelp simpleReqHelp = SimpleReqHelp.getDefaultReqHelp();
        HashMap<String, Object> maps = simpleReqHelp.getBaseReqData();
        // Builder entries win over base entries with equal keys; without builder data only the
        // base data is sent.
        if (null != builder && !builder.build().isEmpty()) {
            maps.putAll(builder.build());
        }
        ReqCmdSearchBuilding wrapperReq = new ReqCmdSearchBuilding(maps);
        String json = GsonUtil.toJson(wrapperReq);
        SimpleResponseListener<SearchBuilding> listener = new SimpleResponseListener<SearchBuilding>() {
            @Override
            protected void onResultResponse(ArrayList<SearchBuilding> resplst, int num, String session) {
                // Passes the list through unchanged, with no count, so callers needing the size
                // read it from the list.
                callBack.onReceiveSearchList(resplst);
                callBack.onPostReq();
            }

            @Override
            protected void onFailure(int errorCode, String errorMessage) {
                callBack.onFailure(errorCode, errorMessage);
                callBack.onPostReq();
            }
        };
        listener.setLable("reqSearchBuildingList");
        GsonRequest<SearchBuilding> req = new GsonRequest<SearchBuilding>("http://open.service.example/ChihiroIndoorOpen/open/handler/sys", json, listener);
        req.setLable("reqSearchBuildingList");
        simpleReqHelp.addReq(req);
    }
}
