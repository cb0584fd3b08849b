/*
 * Obtains the access token, either from the cache when allowed or by posting the configured key
 * with device data to the system endpoint, and reports the result to its OnTokenListener. Online
 * attempts go through the normal request path tagged "token", so the RequestManager sends them
 * even while other requests are held. Key errors end the fetch at once, and other failures retry
 * until three attempts have failed.
 */
package net.peldavia.open.android.lib.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import net.peldavia.open.android.lib.StatusCode;
import net.peldavia.open.android.lib.common.Config;
import net.peldavia.open.android.lib.model.base.ReqCmdKey;
import net.peldavia.open.android.lib.util.GsonUtil;
import net.peldavia.open.android.lib.util.L;
import net.peldavia.open.android.lib.util.TokenCacheUtil;

public class TokenEngine {

    public static final String TOKEN = "token";

    /**
     * Maximum number of failed online attempts before onFailure is reported.
     */
    private final int LIMIT_REQ_TOKEN = 3;
    private int count = 0;

    private Context mContext;

    private OnTokenListener mTokenListener;

    TokenEngine(Context context, OnTokenListener onTokenListener) {
        mContext = context;
        mTokenListener = onTokenListener;
    }


    public void reqToken(boolean first) {
        // Each new fetch gets a fresh attempt budget.
        count = 0;
        Object obj = null;
        if (first) {
            obj = TokenCacheUtil.readObject(mContext, TOKEN);
        }
        if (obj != null) {
            mTokenListener.onSuccess((String) obj);
        } else {
            // The cache is cleared before going online, so a failed fetch leaves no old token
            // behind to reuse.
            TokenCacheUtil.saveObject(mContext, TOKEN, null);
            reqTokenOnline();
        }
    }

    private void reqTokenOnline() {
        if (count < LIMIT_REQ_TOKEN) {
            HashMap<String, Object> maps = SimpleReqHelp.getDefaultReqHelp().getBaseReqData();
            ReqCmdKey req = new ReqCmdKey(Config.KEY, maps);
            String reqJson = GsonUtil.toJson(req);
            SimpleResponseListener<Object> listener = new SimpleResponseListener<Object>() {
                @Override
                protected void onResultResponse(ArrayList<Object> rows, int total, String token) {
                    // Resets the budget so a later refresh starts from zero.
                    count = 0;
                    mTokenListener.onSuccess(token);
                }

                @Override
                protected void onFailure(int resultCode, String resultMsg) {
                    switch (resultCode){
                        case StatusCode.TOKEN_ERROR:
                        case StatusCode.KEY_INVALID:
                        case StatusCode.KEY_NOT_MATCH:
                            L.e("sdk: key失败  " + resultCode + ":" + resultMsg);
                            // Key problems are reported through onError and are not retried.
                            mTokenListener.onError(resultCode);
                            break;
                        default:
                            count++;
                            // Example: the first and second failures bring count to 1 and 2 and
                            // send another request; the third makes it 3, which reaches the limit
                            // and reports onFailure.
                            if (count >= LIMIT_REQ_TOKEN) {
                                mTokenListener.onFailure(resultCode);
                            } else {
                                reqTokenOnline();
                            }
                            break;
                    }
                }
            };
            listener.setIsToken(true);
            listener.setLable(TOKEN);
            GsonRequest<Object> request = new GsonRequest<>(URLHelper.SYS_URL, reqJson, listener);
            request.setLable(TOKEN);
            // The "token" tag makes add dispatch the request immediately and keep it out of the
            // held list.
            request.setTag(TOKEN);
            SimpleReqHelp.getDefaultReqHelp().addReq(request);
        }
    }

    interface OnTokenListener {
        void onSuccess(String token);

        void onFailure(int code);

        /**
         * key无效
         *
         * @param code
         */
        void onError(int code);
    }
}
