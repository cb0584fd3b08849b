/*
 * Sends a JSON command, then decrypts the reply with DesCipher and parses it with Gson into a Cmd
 * whose item type comes from the callback's generic argument. The callback serves as both listener
 * and error listener, so CmdCallback receives either the Cmd or the failure. Headers come from the
 * shared RequestHeaders map, and each attempt times out after 5000 ms.
 */
package net.peldavia.mapsdk.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import net.peldavia.mapsdk.net.request.NetworkResponse;
import net.peldavia.mapsdk.net.request.Response;
import net.peldavia.mapsdk.net.request.body.JsonRequest2;
import net.peldavia.mapsdk.net.model.Cmd;
import net.peldavia.mapsdk.net.util.DesCipher;
import net.peldavia.mapsdk.net.util.JsonCrypto;

/**
 * 地图sdk网络请求
 */
public final class CmdRequest<T> extends JsonRequest2<Cmd<T>> {

    private RetryPolicy retryPolicy;
    private final int timeoutMs = 5000;
    /**
     * Cmd<T> type built from the callback's type argument; it stays null when no callback is
     * given.
     */
    private Type responseType;

    private CmdRequest(String url, String postBody, Response.Listener<Cmd<T>> listener,
                       Response.ErrorListener errorListener) {
        super(url, postBody, listener, errorListener);
        retryPolicy = new DefaultRetryPolicy(timeoutMs, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        setRetryPolicy(retryPolicy);
    }

    public CmdRequest(String url, String postBody, CmdCallback<T> callback) {
        //回调同时实现两个回调接口
        this(url, postBody, callback, callback);
        if (callback != null) {
            //取回调类的父类型CmdCallback<T>
            ParameterizedType stringCallback = (ParameterizedType)callback.getClass().getGenericSuperclass();
            Type[] genericTypes = stringCallback.getActualTypeArguments();
            //以泛型参数T构造Cmd<T>的类型
            responseType = JsonCrypto.parameterizedType(Cmd.class, (Class) genericTypes[0]);
        }
    }

    @Override
    public final Map<String, String> getHeaders() {
        return RequestHeaders.getInstance().getHeaders();
    }


    /**
     * Returns the 5000 ms policy built in the constructor.
     */
    @Override
    public final RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /**
     * 解密响应内容并解析为Cmd
     */
    @Override
    protected final Response<Cmd<T>> parseNetworkResponse(NetworkResponse response) {
        Response<Cmd<T>> result;
        try {
            String jsonString = new String(response.data, "utf-8");
            Cmd<T> baseModel = new Gson().fromJson(DesCipher.decrypt(jsonString), responseType);
            // Copies this request's label onto the parsed Cmd.
            baseModel.setLable(lable);
            result = Response.success(baseModel,HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (Exception je) {
            result = Response.error(null);
        }
        return result;
    }

}
