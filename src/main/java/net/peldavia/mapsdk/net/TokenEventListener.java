/*
 * Applies token outcomes to RequestManager2's state. onToken marks the token ready, stores it in
 * TokenCache and in the shared headers, then un-cancels and resends each pending request; the
 * requests stay listed until their callbacks remove them. onExpired and onLogout act alike: they
 * reset all three flags, dispatch each pending request without a token, empty the list and call
 * TokenFailureNotifier.
 */
package net.peldavia.mapsdk.net;

import net.peldavia.mapsdk.net.request.Request;
import net.peldavia.mapsdk.net.util.TokenCache;

final class TokenEventListener implements TokenManager.TokenListener {

    final RequestManager2 manager;

    TokenEventListener(RequestManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void onExpired() {
        manager.refreshing = false;
        manager.tokenRequested = false;
        manager.tokenReady = false;
        for (Request request : manager.pendingRequests) {
            manager.requestQueue.dispatch(request, false);
        }
        manager.pendingRequests.clear();
        TokenFailureNotifier.notifyFailure();
    }

    @Override
    public final void onToken(String token) {
        manager.tokenRequested = false;
        manager.refreshing = false;
        manager.tokenReady = true;
        TokenCache.putCachedObject(manager.context, "token", token);
        RequestHeaders.getInstance().getHeaders().put("token", token);
        for (Request request : manager.pendingRequests) {
            // Clears the cancel set by flushPending before the request is queued again.
            request.unCancel();
            manager.requestQueue.dispatch(request, true);
        }
    }

    @Override
    public final void onLogout() {
        manager.refreshing = false;
        manager.tokenRequested = false;
        manager.tokenReady = false;
        for (Request request : manager.pendingRequests) {
            manager.requestQueue.dispatch(request, false);
        }
        manager.pendingRequests.clear();
        TokenFailureNotifier.notifyFailure();
    }
}
