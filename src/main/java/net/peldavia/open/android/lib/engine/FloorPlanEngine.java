/*
 * Requests the floor plan list. Base request data from the shared SimpleReqHelp is merged with the
 * optional builder parameters, wrapped in a ReqCmdFloorPlan, turned into JSON and queued. The
 * listener reports the parsed FloorPlan list and count, or the error code and message, to the
 * FloorPlanCallBack, and calls onPostReq after either outcome.
 */
package net.peldavia.open.android.lib.engine;

import java.util.ArrayList;
import java.util.HashMap;

import net.peldavia.open.android.lib.callback.FloorPlanCallBack;
import net.peldavia.open.android.lib.model.FloorPlan;
import net.peldavia.open.android.lib.model.builder.FloorPlanBuilder;
import net.peldavia.open.android.lib.model.req.ReqCmdFloorPlan;
import net.peldavia.open.android.lib.net.GsonRequest;
import net.peldavia.open.android.lib.net.SimpleReqHelp;
import net.peldavia.open.android.lib.net.SimpleResponseListener;
import net.peldavia.open.android.lib.util.GsonUtil;

public class FloorPlanEngine {
    /**
     * 请求楼层平面图
     */
    public void reqFloorplanList(FloorPlanBuilder builder, final FloorPlanCallBack callBack) {
        // A null callback makes the method return before onPreReq, so no request is queued.
        if (null == callBack) return;

        callBack.onPreReq();
        SimpleReqHelp simpleReqHelp = SimpleReqHelp.getDefaultReqHelp();
        HashMap<String, Object> maps = simpleReqHelp.getBaseReqData();
        // putAll overwrites base keys with builder keys of the same name: base k=a plus builder
        // k=b sends k=b.
        if (null != builder && !builder.build().isEmpty()) {
            maps.putAll(builder.build());
        }
        ReqCmdFloorPlan wrapperReq = new ReqCmdFloorPlan(maps);
        String json = GsonUtil.toJson(wrapperReq);
        SimpleResponseListener<FloorPlan> listener = new SimpleResponseListener<FloorPlan>() {
            @Override
            protected void onResultResponse(ArrayList<FloorPlan> resplst, int num, String session) {
                // The list is forwarded first and onPostReq follows, so the caller sees the data
                // before the end-of-request signal.
                callBack.onReceiveFloorPlanList(resplst, num);
                callBack.onPostReq();
            }

            @Override
            protected void onFailure(int errorCode, String errorMessage) {
                callBack.onFailure(errorCode, errorMessage);
                callBack.onPostReq();
            }
        };
        listener.setLable("reqFloorplanList");
        GsonRequest<FloorPlan> req = new GsonRequest<FloorPlan>("http://open.service.example/ChihiroIndoorOpen/open/handler/floorplan", json, listener);
        req.setLable("reqFloorplanList");
        simpleReqHelp.addReq(req);
    }
}
