/*
 * Turns Volley results into two callbacks: onResultResponse with the decoded rows, or onFailure
 * with a status code. It keeps the RequestManager's held list in step by clearing this request's
 * label on each final outcome. A token-expiry result instead starts a token refresh and leaves the
 * request held, so it is replayed once the new token arrives. Subclasses must directly extend a
 * parameterized SimpleResponseListener so getActualType can read the item type.
 */
package net.peldavia.open.android.lib.net;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

import net.peldavia.open.android.lib.StatusCode;
import net.peldavia.open.android.lib.model.Cmd;
import net.peldavia.open.android.lib.util.L;
import net.peldavia.volley.Response;
import net.peldavia.volley.VolleyError;

/**
 * 网络请求结果封装
 */
public abstract class SimpleResponseListener<T> implements Response.Listener<Cmd<T>>, Response.ErrorListener {

    private String lable;

    private boolean isToken = false;

    private SimpleReqHelp reqHelp;

    public SimpleResponseListener() {
        // Getting the shared helper here creates it on first use, so InitOption must already hold
        // the context.
        reqHelp = SimpleReqHelp.getDefaultReqHelp();
    }

    public void setIsToken(boolean isToken) {
        this.isToken = isToken;
    }

    /**
     * 失败回调
     *
     * @param error the error
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        reqHelp.clearReq(lable);
        // A null error comes from a failed parse, a TokenError from the dispatcher refusing to
        // send without a token, and an error without a network response includes the encoding
        // ParseError; any other error reports the HTTP status.
        if (error == null) {
            L.e("json decode error");
            onFailure(StatusCode.JSON_ERROR, "网络异常");
        } else if (error instanceof TokenError) {
            L.e("授权token无效");
            onFailure(StatusCode.RESULT_CODE_TOKEN_OVERDUE, "网络异常");
        } else if (error.networkResponse == null) {
            L.e("unsupported encoding error");
            onFailure(StatusCode.UNSUPPORTED_ENCODING_ERROR, "网络异常");
        } else {
            onFailure(error.networkResponse.statusCode,
                    error.getMessage());
        }
    }

    @Override
    public void onResponse(Cmd<T> response) {
        if (response == null) {
            reqHelp.clearReq(lable);
            L.e("json parse error");
            onFailure(StatusCode.JSON_ERROR, "网络异常");
        } else if (!reqHelp.isRetry() || isToken) {
            int resultCode = response.getResultCode();
            switch (resultCode) {
                case StatusCode.RESULT_CODE_OK:
                case StatusCode.VERSION_NEW:
                    reqHelp.clearReq(response.getLable());
                    if (isToken) {
                        onResultResponse(response.getItems(), response.getTotalNum(), response.getToken());
                    } else {
                        // The third argument carries the token for the token request and the
                        // session for all others.
                        onResultResponse(response.getItems(), response.getTotalNum(), response.getSession());
                    }
                    break;
                case StatusCode.RESULT_CODE_TOKEN_OVERDUE:
                    // The label is not cleared here, so the request stays held and is replayed
                    // after the refresh.
                    reqHelp.retry();
                    break;
                default:
                    reqHelp.clearReq(response.getLable());
                    onFailure(resultCode, response.getResultMsg());
                    break;
            }
        }
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    /**
     * 返回Cmd<T>实际类型
     */
    @SuppressWarnings("unchecked")
    public final Class<T> getActualType() {
        // Example: for an anonymous new SimpleResponseListener<Object>(){...}, the generic
        // superclass is SimpleResponseListener<Object>, giving Object.class; a subclass whose
        // superclass is not parameterized would fail the cast.
        return (Class<T>) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
    }

    protected abstract void onResultResponse(ArrayList<T> rows, int total, String token);

    protected abstract void onFailure(int resultCode, String resultMsg);

}
