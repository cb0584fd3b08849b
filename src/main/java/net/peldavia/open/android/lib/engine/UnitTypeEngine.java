/*
 * Queues two queries against the shared unit-type handler: the type list and the larger category
 * list. Each method fires onPreReq, merges the builder's fields over the default helper's base
 * request data, wraps the map in its command class and serializes it with Gson. It then queues a
 * GsonRequest whose listener ends every outcome with onPostReq.
 */
package net.peldavia.open.android.lib.engine;

import java.util.ArrayList;
import java.util.HashMap;

import net.peldavia.open.android.lib.callback.BigUnitTypeCallBack;
import net.peldavia.open.android.lib.callback.UnitTypeCallBack;
import net.peldavia.open.android.lib.model.BigUnitType;
import net.peldavia.open.android.lib.model.UnitType;
import net.peldavia.open.android.lib.model.builder.BigUnitTypeBuilder;
import net.peldavia.open.android.lib.model.builder.UnitTypeBuilder;
import net.peldavia.open.android.lib.model.req.ReqCmdBigUnitType;
import net.peldavia.open.android.lib.model.req.ReqCmdUnitType;
import net.peldavia.open.android.lib.net.GsonRequest;
import net.peldavia.open.android.lib.net.SimpleReqHelp;
import net.peldavia.open.android.lib.net.SimpleResponseListener;
import net.peldavia.open.android.lib.util.GsonUtil;

public class UnitTypeEngine {
    /**
     * 获取类型信息
     */
    public void reqUnitTypeList(UnitTypeBuilder unitTypeBuilder, final UnitTypeCallBack unitTypeCallBack) {
        // A null callback skips the whole request; a null builder does not, and only the base
        // fields are sent.
        if (unitTypeCallBack != null) {
            unitTypeCallBack.onPreReq();
            final SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
            HashMap<String, Object> maps = reqHelp.getBaseReqData();
            // Builder values replace base values that have the same key, because putAll is applied
            // after the base map is obtained.
            if (unitTypeBuilder != null && !unitTypeBuilder.build().isEmpty()) {
                maps.putAll(unitTypeBuilder.build());
            }
            ReqCmdUnitType req = new ReqCmdUnitType(maps);
            String reqJson = GsonUtil.toJson(req);
            SimpleResponseListener<UnitType> reqListener = new SimpleResponseListener<UnitType>() {
                @Override
                protected void onResultResponse(ArrayList<UnitType> result, int totalNum, String sessionKey) {
                    // The list and totalNum are forwarded unchanged, including a null or empty
                    // list.
                    unitTypeCallBack.onReceiveUnitTypeList(result, totalNum);
                    unitTypeCallBack.onPostReq();
                }

                @Override
                protected void onFailure(int errorCode, String errorMsg) {
                    // Errors pass through as the code and message from the listener, followed by
                    // onPostReq so the caller's pre/post pair still closes.
                    unitTypeCallBack.onFailure(errorCode, errorMsg);
                    unitTypeCallBack.onPostReq();
                }
            };
            reqListener.setLable("reqUnitTypeList");
            GsonRequest<UnitType> request = new GsonRequest<>("http://open.indoor.example/IndoorOpen/open/handler/unittype",
                    reqJson, reqListener);
            request.setLable("reqUnitTypeList");
            // The request runs asynchronously after this call returns; the result arrives only
            // through the listener above.
            reqHelp.addReq(request);
        }
    }

    /**
     * 获取大类型信息
     */
    public void reqBigUnitTypeList(BigUnitTypeBuilder bigUnitTypeBuilder, final BigUnitTypeCallBack bigUnitTypeCallBack) {
        if (bigUnitTypeCallBack != null) {
            bigUnitTypeCallBack.onPreReq();
            final SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
            HashMap<String, Object> maps = reqHelp.getBaseReqData();
            if (bigUnitTypeBuilder != null && !bigUnitTypeBuilder.build().isEmpty()) {
                maps.putAll(bigUnitTypeBuilder.build());
            }
            // This is the same endpoint as the type list, so the command class decides which list
            // the server is asked for.
            ReqCmdBigUnitType req = new ReqCmdBigUnitType(maps);
            String reqJson = GsonUtil.toJson(req);
            SimpleResponseListener<BigUnitType> reqListener = new SimpleResponseListener<BigUnitType>() {
                @Override
                protected void onResultResponse(ArrayList<BigUnitType> result, int totalNum, String sessionKey) {
                    // This callback receives only the list; totalNum from the response is dropped
                    // and is not passed on.
                    bigUnitTypeCallBack.onReceiveUnitTypeList(result);
                    bigUnitTypeCallBack.onPostReq();
                }

                @Override
                protected void onFailure(int errorCode, String errorMsg) {
                    bigUnitTypeCallBack.onFailure(errorCode, errorMsg);
                    bigUnitTypeCallBack.onPostReq();
                }
            };
            reqListener.setLable("reqBigUnitTypeList");
            GsonRequest<BigUnitType> request = new GsonRequest<>("http://open.indoor.example/IndoorOpen/open/handler/unittype",
                    reqJson, reqListener);
            request.setLable("reqBigUnitTypeList");
            // Both the listener and the request carry the method name as their label, as in the
            // type list method.
            reqHelp.addReq(request);
        }
    }
}
