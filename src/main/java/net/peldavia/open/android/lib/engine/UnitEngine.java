/*
 * Builds and queues four unit queries: a unit list, a unit picture, a unit detail and nearby
 * units. Each method runs the same sequence: it fires onPreReq, merges the builder's fields over
 * the helper's base request data, wraps the map in a command object and serializes it to JSON with
 * Gson. It then queues a GsonRequest through the default SimpleReqHelp, and an anonymous listener
 * later turns the response into exactly one result or failure callback, followed by onPostReq. All
 * four post to the same unit handler endpoint, so only the command class and the builder fields
 * tell the queries apart.
 */
package net.peldavia.open.android.lib.engine;

import java.util.ArrayList;
import java.util.HashMap;

import net.peldavia.open.android.lib.callback.NearbyUnitCallBack;
import net.peldavia.open.android.lib.callback.UnitCallBack;
import net.peldavia.open.android.lib.callback.UnitDetailCallBack;
import net.peldavia.open.android.lib.callback.UnitPicCallBack;
import net.peldavia.open.android.lib.model.NearbyUnit;
import net.peldavia.open.android.lib.model.Unit;
import net.peldavia.open.android.lib.model.UnitDetail;
import net.peldavia.open.android.lib.model.UnitPic;
import net.peldavia.open.android.lib.model.builder.NearbyUnitBuilder;
import net.peldavia.open.android.lib.model.builder.UnitBuilder;
import net.peldavia.open.android.lib.model.builder.UnitDetailBuilder;
import net.peldavia.open.android.lib.model.builder.UnitPicBuilder;
import net.peldavia.open.android.lib.model.req.ReqCmdNearbyUnit;
import net.peldavia.open.android.lib.model.req.ReqCmdUnit;
import net.peldavia.open.android.lib.model.req.ReqCmdUnitDetail;
import net.peldavia.open.android.lib.model.req.ReqCmdUnitPic;
import net.peldavia.open.android.lib.net.GsonRequest;
import net.peldavia.open.android.lib.net.SimpleReqHelp;
import net.peldavia.open.android.lib.net.SimpleResponseListener;
import net.peldavia.open.android.lib.util.GsonUtil;

public class UnitEngine {
    /*
     * 获取单元对象
     */
    public void reqUnitList(UnitBuilder unitBuilder, final UnitCallBack unitCallBack) {
        // A null callback makes the method return without building or sending anything, so nothing
        // could receive the result; the builder is ignored in that case.
        if (unitCallBack != null) {
            // onPreReq fires synchronously before the request is queued, and each later outcome
            // ends with onPostReq, so the caller always gets a balanced pre/post pair per accepted
            // call.
            unitCallBack.onPreReq();
            final SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
            // The base fields come from the default helper, and the builder entries are layered on
            // top of them.
            HashMap<String, Object> maps = reqHelp.getBaseReqData();
            // A null or empty builder sends only the base fields. build() runs twice here, once
            // for the emptiness check and once for the merge.
            if (unitBuilder != null && !unitBuilder.build().isEmpty()) {
                // putAll replaces a base value when the builder uses the same key. For example,
                // base {a:1} plus builder {a:2, b:3} gives {a:2, b:3}.
                maps.putAll(unitBuilder.build());
            }
            // The merged map is wrapped in the list command and serialized to the JSON body string
            // that the request carries.
            ReqCmdUnit req = new ReqCmdUnit(maps);
            String reqJson = GsonUtil.toJson(req);
            SimpleResponseListener<Unit> reqListener = new SimpleResponseListener<Unit>() {
                @Override
                protected void onResultResponse(ArrayList<Unit> result, int totalNum, String sessionKey) {
                    // The whole list and totalNum go to the caller unchanged. Unlike the
                    // single-item methods below, a null or empty list is passed through as is.
                    unitCallBack.onReceiveUnitList(result, totalNum);
                    // onPostReq runs after the data callback, so a caller that ends its progress
                    // state there has already received the data.
                    unitCallBack.onPostReq();
                }

                @Override
                protected void onFailure(int errorCode, String errorMsg) {
                    // The failure path also finishes with onPostReq, so the pre/post pair closes
                    // whether the request succeeds or fails.
                    unitCallBack.onFailure(errorCode, errorMsg);
                    unitCallBack.onPostReq();
                }
            };
            // The listener and the request are both tagged with the method name as the label.
            reqListener.setLable("reqUnitList");
            GsonRequest<Unit> request = new GsonRequest<>("http://open.indoor.example/IndoorOpen/open/handler/unit",
                    reqJson, reqListener);
            request.setLable("reqUnitList");
            // Queueing returns at once, so this method finishes before any response arrives; the
            // results come only through the callback.
            reqHelp.addReq(request);
        }
    }

    /*
     * 获取单元图像
     */
    public void reqUnitPic(UnitPicBuilder unitPicBuilder, final UnitPicCallBack unitPicCallBack) {
        if (unitPicCallBack != null) {
            unitPicCallBack.onPreReq();
            final SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
            HashMap<String, Object> maps = reqHelp.getBaseReqData();
            if (unitPicBuilder != null && !unitPicBuilder.build().isEmpty()) {
                maps.putAll(unitPicBuilder.build());
            }
            ReqCmdUnitPic req = new ReqCmdUnitPic(maps);
            String reqJson = GsonUtil.toJson(req);
            SimpleResponseListener<UnitPic> reqListener = new SimpleResponseListener<UnitPic>() {
                @Override
                protected void onResultResponse(ArrayList<UnitPic> result, int totalNum, String sessionKey) {
                    // Only the first picture is delivered and any further items are dropped: [p1,
                    // p2] gives p1, while a null or empty list gives null, which the callback must
                    // accept.
                    if (result != null && !result.isEmpty()) {
                        unitPicCallBack.onReceiveUnitPic(result.get(0));
                    } else {
                        unitPicCallBack.onReceiveUnitPic(null);
                    }
                    unitPicCallBack.onPostReq();
                }

                @Override
                protected void onFailure(int errorCode, String errorMsg) {
                    unitPicCallBack.onFailure(errorCode, errorMsg);
                    unitPicCallBack.onPostReq();
                }
            };
            reqListener.setLable("reqUnitPic");
            GsonRequest<UnitPic> request = new GsonRequest<>("http://open.indoor.example/IndoorOpen/open/handler/unit",
                    reqJson, reqListener);
            request.setLable("reqUnitPic");
            reqHelp.addReq(request);
        }
    }

    /*
     * 获取单元详情
     */
    public void reqUnitDetail(UnitDetailBuilder unitDetailBuilder, final UnitDetailCallBack unitDetailCallBack) {
        if (unitDetailCallBack != null) {
            unitDetailCallBack.onPreReq();
            final SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
            HashMap<String, Object> maps = reqHelp.getBaseReqData();
            if (unitDetailBuilder != null && !unitDetailBuilder.build().isEmpty()) {
                maps.putAll(unitDetailBuilder.build());
            }
            // The detail query sends the same merged map, but wrapped in its own command class.
            ReqCmdUnitDetail req = new ReqCmdUnitDetail(maps);
            String reqJson = GsonUtil.toJson(req);
            SimpleResponseListener<UnitDetail> reqListener = new SimpleResponseListener<UnitDetail>() {
                @Override
                protected void onResultResponse(ArrayList<UnitDetail> result, int totalNum, String sessionKey) {
                    // The same first-item rule applies: a null or empty result is reported as a
                    // null detail rather than as a failure.
                    if (result != null && !result.isEmpty()) {
                        unitDetailCallBack.onReceiveUnitDetail(result.get(0));
                    } else {
                        unitDetailCallBack.onReceiveUnitDetail(null);
                    }
                    unitDetailCallBack.onPostReq();
                }

                @Override
                protected void onFailure(int errorCode, String errorMsg) {
                    unitDetailCallBack.onFailure(errorCode, errorMsg);
                    unitDetailCallBack.onPostReq();
                }
            };
            reqListener.setLable("reqUnitDetail");
            GsonRequest<UnitDetail> request = new GsonRequest<>("http://open.indoor.example/IndoorOpen/open/handler/unit",
                    reqJson, reqListener);
            request.setLable("reqUnitDetail");
            reqHelp.addReq(request);
        }
    }

    /*
     * 获取附近单元
     */
    public void reqNearbyUnit(NearbyUnitBuilder nearbyUnitBuilder, final NearbyUnitCallBack nearbyUnitCallBack) {
        if (nearbyUnitCallBack != null) {
            nearbyUnitCallBack.onPreReq();
            final SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
            HashMap<String, Object> maps = reqHelp.getBaseReqData();
            if (nearbyUnitBuilder != null && !nearbyUnitBuilder.build().isEmpty()) {
                maps.putAll(nearbyUnitBuilder.build());
            }
            // The nearby query is wrapped in its own command class and still posts to the shared
            // unit endpoint.
            ReqCmdNearbyUnit req = new ReqCmdNearbyUnit(maps);
            String reqJson = GsonUtil.toJson(req);
            SimpleResponseListener<NearbyUnit> reqListener = new SimpleResponseListener<NearbyUnit>() {
                @Override
                protected void onResultResponse(ArrayList<NearbyUnit> result, int totalNum, String sessionKey) {
                    // Although the name suggests several units, only result.get(0) reaches the
                    // caller, and null stands for no result.
                    if (result != null && !result.isEmpty()) {
                        nearbyUnitCallBack.onReceiveNearbyUnit(result.get(0));
                    } else {
                        nearbyUnitCallBack.onReceiveNearbyUnit(null);
                    }
                    nearbyUnitCallBack.onPostReq();
                }

                @Override
                protected void onFailure(int errorCode, String errorMsg) {
                    nearbyUnitCallBack.onFailure(errorCode, errorMsg);
                    nearbyUnitCallBack.onPostReq();
                }
            };
            reqListener.setLable("reqNearbyUnit");
            GsonRequest<NearbyUnit> request = new GsonRequest<>("http://open.indoor.example/IndoorOpen/open/handler/unit",
                    reqJson, reqListener);
            request.setLable("reqNearbyUnit");
            // As in the other methods, the listener captured here is the only route back to the
            // caller once the request completes.
            reqHelp.addReq(request);
        }
    }
}
