/*
 * Tracks requests still waiting for a result and gates their dispatch on token state. Non-token
 * requests enter pendingRequests, deduplicated by label. They go to the queue only when a token is
 * ready. With no token and no token request in flight they fail at once with TokenError, and while
 * a token request runs they wait in the list. flushPending and TokenEventListener move the three
 * flags through a refresh.
 */
package net.peldavia.mapsdk.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.peldavia.mapsdk.net.codes.RequestParams;
import net.peldavia.mapsdk.net.request.Request;

public final class RequestManager2 {

    /**
     * Non-token requests not yet finished; entries leave through removeRequest when their callback
     * completes, or are cleared by TokenEventListener when obtaining a token fails.
     */
    List<Request> pendingRequests;
    RequestQueueHolder requestQueue;
    private HashMap<String, Object> headers;
    private TokenManager tokenManager;
    Context context;
    /**
     * True from flushPending until TokenEventListener reports an outcome; CmdCallback ignores
     * non-token responses meanwhile.
     */
    boolean refreshing = false;
    boolean tokenReady = false;
    /**
     * True while a token request is in flight; addRequest then leaves new requests waiting instead
     * of failing them.
     */
    boolean tokenRequested = false;
    private TokenManager.TokenListener tokenListener = new TokenEventListener(this);

    public RequestManager2(Context context) {
        this.context = context;
        if (headers == null) {
            headers = RequestParams.build(context);
        }
        tokenManager = new TokenManager(context, tokenListener);
        pendingRequests = new ArrayList<>();
        requestQueue = new RequestQueueHolder(context);
    }

    /**
     * Runs at most once per refresh. Queued requests are cancelled by their tags but kept in
     * pendingRequests, so onToken can un-cancel and resend them; requestToken(false) then discards
     * the cached token and fetches a new one.
     */
    final void flushPending() {
        if (!refreshing) {
            refreshing = true;
            tokenReady = false;
            for (Request request : pendingRequests) {
                requestQueue.cancelAll((String) request.getTag());
            }
            requestToken(false);
        }
    }

    /**
     * Matches by tag, unlike removeRequest, which matches by label. Only the first match leaves
     * the pending list, while the queue cancels every request with that tag.
     */
    final void cancelRequest(String tag) {
        if (tag != null) {
            //遍历副本，以便从原列表中移除
            ArrayList<Request> list = new ArrayList<>(pendingRequests.size());
            list.addAll(pendingRequests);
            Iterator<Request> iterator = list.iterator();
            while (iterator.hasNext()) {
                Request request = iterator.next();
                if (request.getTag().equals(tag)) {
                    pendingRequests.remove(request);
                    break;
                }
            }
            requestQueue.cancelAll(tag);
        }
    }

    final void addRequest(Request request) {
        // Token requests skip the pending list and the duplicate check, and are always sent to the
        // queue.
        if (!"token".equals(request.getLable())) {
            @SuppressWarnings("rawtypes")
            Iterator iterator = pendingRequests.iterator();
            while (iterator.hasNext()) {
                Request existRequest = (Request) iterator.next();
                //发现相同的，不再重复添加
                if (existRequest.getLable().equals(request.getLable())) {
                    return;
                }
            }
            // From here, a ready token or a token request goes to the queue. With no token and
            // none requested, the request fails now with TokenError. Otherwise it waits here for
            // onToken.
            pendingRequests.add(request);
        }
        //待请求列表由本类保存，实际请求交给请求队列执行
        if (tokenReady || "token".equals(request.getLable())) {
            requestQueue.dispatch(request, true);
        } else if (!tokenRequested) {
            requestQueue.dispatch(request, false);
        }
    }

    final void requestToken(boolean refresh) {
        tokenRequested = true;
        tokenManager.restoreToken(refresh);
    }

    /**
     * Matches by label, so callbacks set their tag to the label of their request; only the first
     * match is removed.
     */
    final void removeRequest(String tag) {
        if (tag != null) {
            //遍历副本，以便从原列表中移除
            ArrayList<Request> list = new ArrayList<>(pendingRequests.size());
            list.addAll(pendingRequests);
            Iterator<Request> iterator = list.iterator();
            while (iterator.hasNext()) {
                Request request = iterator.next();
                if (request.getLable().equals(tag)) {
                    pendingRequests.remove(request);
                    break;
                }
            }
        }
    }

    final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shallow copy, so callers can add keys without changing the base parameters.
     */
    public final HashMap<String, Object> getHeaders() {
        return (HashMap<String, Object>) headers.clone();
    }

}
