/*
 * Sends a suggestion to a collection service, a different host from the other engines. The
 * helper's base data is merged with the builder's fields, wrapped in a ReqCmdSuggest, serialized
 * to JSON and queued. Success is reported only as an event through onReceiveSuggest, errors
 * through onFailure, and onPostReq follows both.
 */
package net.peldavia.open.android.lib.engine;

import java.util.ArrayList;
import java.util.HashMap;

import net.peldavia.open.android.lib.callback.SuggestCallBack;
import net.peldavia.open.android.lib.model.builder.SuggestBuilder;
import net.peldavia.open.android.lib.model.req.ReqCmdSuggest;
import net.peldavia.open.android.lib.net.GsonRequest;
import net.peldavia.open.android.lib.net.SimpleReqHelp;
import net.peldavia.open.android.lib.net.SimpleResponseListener;
import net.peldavia.open.android.lib.util.GsonUtil;

public class SuggestEngine {
    /**
     * 请求建议
     */
    public void reqSuggest(SuggestBuilder builder, final SuggestCallBack callBack) {
        // With no callback the method returns before onPreReq and sends nothing.
        if (null == callBack) return;

        callBack.onPreReq();
        SimpleReqHelp simpleReqHelp = SimpleReqHelp.getDefaultReqHelp();
        HashMap<String, Object> maps = simpleReqHelp.getBaseReqData();
        // Builder keys override base keys with the same name; a null or empty builder leaves only
        // the base data in the body.
        if (null != builder && !builder.build().isEmpty()) {
            maps.putAll(builder.build());
        }
        ReqCmdSuggest wrapperReq = new ReqCmdSuggest(maps);
        String json = GsonUtil.toJson(wrapperReq);
        // The result type is Object because the body of the response is not used.
        SimpleResponseListener<Object> listener = new SimpleResponseListener<Object>() {
            @Override
            protected void onResultResponse(ArrayList<Object> resplst, int num, String session) {
                // onReceiveSuggest takes no arguments, so the list, count and session from the
                // response are not passed on.
                callBack.onReceiveSuggest();
                callBack.onPostReq();
            }

            @Override
            protected void onFailure(int errorCode, String errorMessage) {
                callBack.onFailure(errorCode, errorMessage);
                callBack.onPostReq();
            }
        };
        listener.setLable("reqSuggest");
        GsonRequest<Object> req = new GsonRequest<Object>("http://collect.service.example/ChihiroIndoorCollection/col/handler/suggest", json, listener);
        req.setLable("reqSuggest");
        simpleReqHelp.addReq(req);
    }
}
