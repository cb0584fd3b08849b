/*
 * Process-wide entry point to the request machinery. It is created lazily with the context held by
 * AssetCopier and passes each call on to one RequestManager2. Callbacks use it to remove finished
 * requests, to start token refreshes and to check whether a refresh is running.
 */
package net.peldavia.mapsdk.net;

import android.content.Context;

import java.util.HashMap;

import net.peldavia.mapsdk.map.AssetCopier;
import net.peldavia.mapsdk.net.request.Request;

public final class NetworkManager {

    private static NetworkManager instance;
    private RequestManager2 manager;


    private NetworkManager(Context context) {
        manager = new RequestManager2(context);
    }

    /**
     * 获取网络管理单例，首次调用时初始化
     */
    public static NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager(AssetCopier.getInstance().getContext());
        }
        return instance;
    }

    final void removeRequest(String tag) {
        manager.removeRequest(tag);
    }


    public final <T> void addRequest(Request<T> request) {
        manager.addRequest(request);
    }

    /**
     * Passes refresh = true, so TokenManager first tries the cached token and requests a new one
     * only when none is stored.
     */
    public final void refreshToken() {
        manager.requestToken(true);
    }

    public final void cancelRequest(String tag) {
        manager.cancelRequest(tag);
    }

    /**
     * Shallow copy of the base request parameters.
     */
    public final HashMap<String, Object> getHeaders() {
        return manager.getHeaders();
    }

    /**
     * Unlike refreshToken, this path clears the cached token and requests a new one.
     */
    final void flushPending() {
        manager.flushPending();
    }

    final boolean isRefreshing() {
        return manager.isRefreshing();
    }
}
