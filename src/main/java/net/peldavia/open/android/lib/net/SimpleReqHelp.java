/*
 * Holds one lazily created RequestManager, built with the context from InitOption, and passes
 * calls through to it. Listeners and the token engine reach the request machinery only through
 * this shared instance.
 */
package net.peldavia.open.android.lib.net;

import android.content.Context;

import java.util.HashMap;

import net.peldavia.open.android.lib.init.InitOption;
import net.peldavia.volley.Request;

public class SimpleReqHelp {

    private static SimpleReqHelp reqHelp;

    private RequestManager requestManager;

    private SimpleReqHelp(Context ctx) {
        requestManager = new RequestManager(ctx);
    }

    public static SimpleReqHelp getDefaultReqHelp() {
        if (reqHelp == null) {
            reqHelp = new SimpleReqHelp(InitOption.getInstance().getContext());
        }
        return reqHelp;
    }

    public void reqToken() {
        // true lets a cached token be used without a network call.
        requestManager.reqToken(true);
    }

    public <T> void addReq(Request<T> request) {
        requestManager.add(request);
    }

    public void clear() {
        requestManager.clear();
    }

    public HashMap<String, Object> getBaseReqData() {
        return requestManager.getBaseReqData();
    }

    void retry() {
        requestManager.retry();
    }

    void clearReq(String lable) {
        requestManager.clear(lable);
    }

    boolean isRetry() {
        return requestManager.isRetry();
    }

    static final HashMap<String, String> getHeaders() {
        // Returns the live shared map, so changes to it affect every later request.
        return HeaderManager.getInstance().getHeaders();
    }

}
