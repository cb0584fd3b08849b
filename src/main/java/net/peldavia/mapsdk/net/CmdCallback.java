/*
 * Base callback for JSON command requests: it receives the decoded Cmd on success or a VolleyError
 * on failure and turns both into onItems or onError for the subclass. Outcomes that end the
 * request first remove it from the pending list through NetworkManager, matching the tag against
 * request labels. A result code of 1 instead starts a token refresh and leaves the request
 * pending, so it is sent again once the new token arrives.
 */
package net.peldavia.mapsdk.net;

import android.util.Log;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import net.peldavia.mapsdk.net.model.Cmd;
import net.peldavia.mapsdk.net.request.Response;

/**
 * 通过接口获得Response泛型类的实例以提取泛型中的泛型类型
 * 继续将接口的实现通过变量传递给CmdRequest
 * @param <T> 泛型
 */
public abstract class CmdCallback<T> implements Response.ErrorListener, Response.Listener {



    private NetworkManager netManager;
    /**
     * Must equal the label of the request this callback serves, because
     * RequestManager2.removeRequest matches pending requests by label.
     */
    private String tag;
    //为true时回调token，并且刷新过程中也响应回调；设置后不会再被重置
    private boolean isToken = false;

    protected CmdCallback() {
        netManager = NetworkManager.getInstance();
    }

    /**
     * 解析完毕后返回结果
     * @param actual 结果集合
     * @param nextSession session或token
     */
    protected abstract void onItems(ArrayList<T> actual, String nextSession);


    /**
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    protected abstract void onError(int errorCode, String  errorMessage);


    public final void setIsToken() {
        isToken = true;
    }


    /**
     * 网络请求成功后返回
     */
    @Override
    public final void onResponse(Object response) {
        // The cast expects this listener to be attached to a CmdRequest, whose parsed result is a
        // Cmd.
        Cmd cmd = (Cmd) response;
        if (cmd == null) {
            netManager.removeRequest(tag);
            Log.e("request", "json parse error");
            onError(10086, "网络异常");
        } else if (!netManager.isRefreshing() || isToken) {
            //刷新过程中，只响应token请求的回调
            int cmdCode = cmd.getResultCode();
            switch (cmdCode) {
                // The request is not removed, so TokenEventListener.onToken resends it after the
                // refresh; flushPending does nothing if a refresh is already running.
                case 1:
                    //token失效，重新获取token
                    netManager.flushPending();
                    break;
                case 0:
                    netManager.removeRequest(tag);
                    if (isToken) {
                        //token请求，响应结果，1参数地图集合，2参数token
                        ArrayList<T> items = cmd.getItems();
                        cmd.getTotalNum();
                        onItems(items, cmd.getToken());
                    } else {
                        //其他请求，传回session
                        ArrayList<T> maps = cmd.getItems();
                        cmd.getTotalNum();
                        onItems(maps, cmd.getSession());
                    }
                    break;
                default:
                    //服务器返回的其他错误
                    netManager.removeRequest(tag);
                    onError(cmdCode, cmd.getResultMsg());
                    break;
            }
        }

    }




    /**
     * 请求失败时回调错误码与错误信息
     * @param error 请求错误
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        // Every failure removes the request first. A null error gives 10086. A TokenError from
        // dispatching without a token gives 1. An error with no network response gives 10101. Any
        // other error gives its HTTP status code.
        netManager.removeRequest(tag);
        if (error == null) {
            Log.e("request", "json decode error");
            onError(10086, "网络异常");
        } else if (error instanceof TokenError) {
            Log.e("request", "授权token无效");
            onError(1, "网络异常");
        } else if (error.networkResponse == null) {
            Log.e("request", "unsupported encoding error");
            onError(10101, "网络异常");
        } else {
            onError(error.networkResponse.statusCode,error.getMessage());
        }

    }

    public final void setTag(String tag) {
        this.tag = tag;
    }
}
