/*
 * Requests site area data in two forms, a list and a single detail. Both methods merge the shared
 * helper's base data with the builder's entries, wrap the map in their own ReqCmd command,
 * serialize it with Gson and queue a GsonRequest on the shared SimpleReqHelp. The listener turns a
 * response into onReceiveSiteAreaList or onReceiveSiteAreaDetail, and an error into onFailure.
 * onPostReq is called after either outcome, matching the onPreReq sent before the request.
 */
package net.peldavia.open.android.lib.engine;

import java.util.ArrayList;
import java.util.HashMap;

import net.peldavia.open.android.lib.callback.SiteAreaCallBack;
import net.peldavia.open.android.lib.callback.SiteAreaDetailCallBack;
import net.peldavia.open.android.lib.model.SiteArea;
import net.peldavia.open.android.lib.model.SiteAreaDetail;
import net.peldavia.open.android.lib.model.builder.SiteAreaDetailBuilder;
import net.peldavia.open.android.lib.model.builder.SiteareaBuilder;
import net.peldavia.open.android.lib.model.req.ReqCmdSiteArea;
import net.peldavia.open.android.lib.model.req.ReqCmdSiteAreaDetail;
import net.peldavia.open.android.lib.net.GsonRequest;
import net.peldavia.open.android.lib.net.SimpleReqHelp;
import net.peldavia.open.android.lib.net.SimpleResponseListener;
import net.peldavia.open.android.lib.util.GsonUtil;

public class SiteAreaEngine {
    /**
     * 请求建筑物群集列表
     */
    public void reqSiteAreaList(SiteareaBuilder builder, final SiteAreaCallBack callBack) {
        // Returning here on a null callback means no onPreReq and no network request.
        if (null == callBack) return;

        callBack.onPreReq();
        SimpleReqHelp simpleReqHelp = SimpleReqHelp.getDefaultReqHelp();
        HashMap<String, Object> maps = simpleReqHelp.getBaseReqData();
        // Keys from the builder overwrite base keys with the same name; a null or empty builder
        // sends the base data alone.
        if (null != builder && !builder.build().isEmpty()) {
            maps.putAll(builder.build());
        }
        ReqCmdSiteArea wrapperReq = new ReqCmdSiteArea(maps);
        String json = GsonUtil.toJson(wrapperReq);

        SimpleResponseListener<SiteArea> listener = new SimpleResponseListener<SiteArea>() {
            @Override
            protected void onResultResponse(ArrayList<SiteArea> resplst, int num, String session) {
                // The whole list is passed on; the count and session from the response are not.
                callBack.onReceiveSiteAreaList(resplst);
                callBack.onPostReq();
            }

            @Override
            protected void onFailure(int errorCode, String errorMessage) {
                callBack.onFailure(errorCode, errorMessage);
                callBack.onPostReq();
            }
        };
        listener.setLable("reqSiteAreaList");
        // The list request and reqSiteAreaDetail post to the same handler path and differ only in
        // the ReqCmd wrapper they send.
        GsonRequest<SiteArea> req = new GsonRequest<>("http://open.service.example/ChihiroIndoorOpen/open/handler/sitearea", json, listener);
        req.setLable("reqSiteAreaList");
        simpleReqHelp.addReq(req);
    }

    /**
     * 请求建筑物群集详情
     */
    public void reqSiteAreaDetail(SiteAreaDetailBuilder builder, final SiteAreaDetailCallBack callBack) {
        // As in reqSiteAreaList, a null callback ends the call before onPreReq and before any
        // request.
        if (null == callBack) return;

        callBack.onPreReq();
        SimpleReqHelp simpleReqHelp = SimpleReqHelp.getDefaultReqHelp();
        HashMap<String, Object> maps = simpleReqHelp.getBaseReqData();
        if (null != builder && !builder.build().isEmpty()) {
            maps.putAll(builder.build());
        }
        ReqCmdSiteAreaDetail wrapperReq = new ReqCmdSiteAreaDetail(maps);
        String json = GsonUtil.toJson(wrapperReq);
        SimpleResponseListener<SiteAreaDetail> listener = new SimpleResponseListener<SiteAreaDetail>() {
            @Override
            protected void onResultResponse(ArrayList<SiteAreaDetail> resplst, int num, String session) {
                // A detail query expects at most one item. An empty list gives the callback null,
                // and for a list of two only the element at index 0 is delivered.
                if (resplst.isEmpty()) {
                    callBack.onReceiveSiteAreaDetail(null);
                } else {
                    callBack.onReceiveSiteAreaDetail(resplst.get(0));
                }
                callBack.onPostReq();
            }

            @Override
            protected void onFailure(int errorCode, String errorMessage) {
                callBack.onFailure(errorCode, errorMessage);
                callBack.onPostReq();
            }
        };
        listener.setLable("reqSiteAreaDetail");
        GsonRequest<SiteAreaDetail> req = new GsonRequest<>("http://open.service.example/ChihiroIndoorOpen/open/handler/sitearea", json, listener);
        req.setLable("reqSiteAreaDetail");
        simpleReqHelp.addReq(req);
    }

}
