/*
 * Holds outgoing requests back until a token is in place. Until then, ordinary GsonRequests are
 * kept in a list and either held while a token fetch runs or failed at once with TokenError, while
 * the token request itself and multipart uploads pass straight through. The token listener then
 * replays or fails every held request, and retry cancels queued work and forces a fresh fetch.
 * reqQueStart means a token is in place, isReqTokenIng means a fetch is running, and isRetry means
 * a refresh after expiry is running.
 */
package net.peldavia.open.android.lib.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.peldavia.open.android.lib.net.file.MultiPartRequest;
import net.peldavia.open.android.lib.util.L;
import net.peldavia.open.android.lib.util.MobileInfo;
import net.peldavia.open.android.lib.util.TokenCacheUtil;
import net.peldavia.volley.Request;

public class RequestManager {

    private boolean isRetry = false;
    private boolean reqQueStart = false;
    private boolean isReqTokenIng = false;

    private RequestDispatcher dispatcher;
    private TokenEngine tokenEngine;

    /**
     * GsonRequests that have not finished yet, kept for replay or failure; an entry leaves the
     * list when its listener receives a final result for its label.
     */
    private List<Request> requests;

    private Context mContext;

    private HashMap<String, Object> deviceInfo;

    private TokenEngine.OnTokenListener tokenListener = new TokenEngine.OnTokenListener() {
        @Override
        public void onSuccess(String token) {
            isRetry = false;
            isReqTokenIng = false;
            reqQueStart = true;
            TokenCacheUtil.saveObject(mContext, TokenEngine.TOKEN, token);
            // The token goes into the cache, where a later fetch allowed to use the cache finds
            // it, and into the shared header map sent with every GsonRequest.
            HeaderManager.getInstance().getHeaders().put(TokenEngine.TOKEN, token);
            for (Request request : requests) {
                request.setTag(true);
                // Requests cancelled by retry have to be revived before they are queued again.
                request.unCancel();
                dispatcher.dispathch(request);
            }
        }

        @Override
        public void onFailure(int code) {
            isRetry = false;
            isReqTokenIng = false;
            reqQueStart = false;
            // Iterates over a copy because delivering the TokenError runs the listener, which
            // removes the request from the list by label during the loop.
            List<Request> tempReq = new ArrayList<>(requests);
            for (Request request : tempReq) {
                request.setTag(false);
                dispatcher.dispathch(request);
            }
            OnSDKInitListener onSDKInitListener = SDKListenerManager.getInstance().getOnSDKInitListener();
            if (onSDKInitListener != null) {
                onSDKInitListener.onFailure(code);
            }
        }

        @Override
        public void onError(int code) {
            isRetry = false;
            isReqTokenIng = false;
            reqQueStart = false;
            List<Request> tempReq = new ArrayList<>(requests);
            for (Request request : tempReq) {
                request.setTag(false);
                dispatcher.dispathch(request);
            }
            OnSDKInitListener onSDKInitListener = SDKListenerManager.getInstance().getOnSDKInitListener();
            if (onSDKInitListener != null) {
                onSDKInitListener.onError(code);
            }
        }
    };

    public RequestManager(Context context) {
        mContext = context;
        if (deviceInfo == null) {
            deviceInfo = MobileInfo.getDeviceInfos(context);
        }
        tokenEngine = new TokenEngine(context, tokenListener);
        requests = new ArrayList<>();
        dispatcher = new RequestDispatcher(context);
    }

    void add(Request request) {
        // The token request is tagged "token" and skips tracking, so it is never deduplicated or
        // replayed.
        if (!"token".equals(request.getTag())) {
            for (Request tmp : requests) {
                // A newer request with the same label replaces the older one, which is cancelled
                // and dropped; only the first match is removed.
                if (tmp.getLable().equals(request.getLable())) {
                    tmp.cancel();
                    requests.remove(tmp);
                    break;
                }
            }
            if (request instanceof GsonRequest) {
                requests.add(request);
            }
        }
        if (request instanceof MultiPartRequest){
            dispatcher.dispathchFile(request);
        } else if (reqQueStart || "token".equals(request.getTag())) {
            request.setTag(true);
            dispatcher.dispathch(request);
        } else if (!isReqTokenIng) {
            request.setTag(false);
            dispatcher.dispathch(request);
        }
    }

    void retry() {
        // The guard makes several expiry responses start only one refresh.
        if (!isRetry) {
            L.e("retry 正在连接...");
            isRetry = true;
            reqQueStart = false;
            cancel();
            // Passing false skips the cached token and forces an online fetch.
            reqToken(false);
        }
    }

    boolean isRetry() {
        return isRetry;
    }

    void reqToken(boolean first) {
        isReqTokenIng = true;
        tokenEngine.reqToken(first);
    }

    private void cancel() {
        dispatcher.cancel();
    }

    void clear() {
        dispatcher.cancel();
        dispatcher.cancelFile();
        requests.clear();
    }

    void clear(String lable) {
        if (lable != null) {
            for (Iterator<Request> iterator = requests.iterator(); iterator.hasNext(); ) {
                Request req = iterator.next();
                if (lable.equals(req.getLable())) {
                    requests.remove(req);
                    // Stops right after removing through the list, because continuing the iterator
                    // after that change would fail.
                    break;
                }
            }
        }
    }

    void clear(Request request) {
        requests.remove(request);
    }

    public HashMap<String, Object> getBaseReqData() {
        // A shallow copy, so callers can add keys without changing the cached device data.
        return (HashMap<String, Object>) deviceInfo.clone();
    }

    public interface OnSDKInitListener {
        void onError(int error);

        void onFailure(int code);
    }

}
