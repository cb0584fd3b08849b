/*
 * Obtains the token, either from TokenCache or through a CmdRequest to the sys endpoint, and
 * reports the outcome to its TokenListener. restoreToken resets the retry count and starts a
 * round. TokenRequestCallback raises retryCount on each failure and calls requestToken again until
 * maxRetry is reached.
 */
package net.peldavia.mapsdk.net;

import android.content.Context;

import java.util.HashMap;

import net.peldavia.mapsdk.net.codes.AppKeys;
import net.peldavia.mapsdk.net.model.ReqCmdKey;
import net.peldavia.mapsdk.net.util.JsonCrypto;
import net.peldavia.mapsdk.net.util.TokenCache;

public class TokenManager {

    private Context context;
    TokenListener callback;


    final int maxRetry = 3;
    int  retryCount = 0;

    TokenManager(Context context, TokenListener callback) {
        this.context = context;
        this.callback = callback;
    }



    /**
     * Does nothing once retryCount reaches maxRetry. The request is labelled "token", so
     * RequestManager2 sends it straight to the queue without listing it as pending. The callback
     * is marked isToken, so its response is handled even during a refresh.
     */
    final void requestToken() {
        if (retryCount < maxRetry) {
            HashMap<String,Object> headers = NetworkManager.getInstance().getHeaders();
            String data = JsonCrypto.encodeJson(new ReqCmdKey(AppKeys.apiKey, headers));
            TokenRequestCallback callback = new TokenRequestCallback(this);
            callback.setIsToken();
            callback.setTag("token");
            CmdRequest<Object> request = new CmdRequest<>("https://api.mapsdk.example/service/open/handler/sys", data, callback);
            request.setLable("token");
            request.setTag(TokenManager.class.getSimpleName());
            NetworkManager.getInstance().addRequest(request);
        }
    }

    public final void restoreToken(boolean refresh) {
        retryCount = 0;
        Object localToken = null;
        // Only a refresh reads the cache; a stored token is reported at once through onToken, with
        // no network call.
        if(refresh) localToken = TokenCache.getCachedObject(context, "token");
        if (localToken != null) {
            callback.onToken((String) localToken);
        } else {
            //本地无token，清除缓存并重新请求
            TokenCache.putCachedObject(context, "token", null);
            requestToken();
        }
    }

    interface TokenListener {

        void onToken(String token);

        void onLogout();

        void onExpired();

    }
}
