/*
 * Base callback for byte downloads. It decides whether a body is file data or a short JSON reply,
 * hands file data to onBytes and reports everything else through onError. Each path that ends the
 * request first removes it from the pending list by its tag, which must equal the request's label.
 * A short reply with result code 1 starts a token refresh instead and keeps the request pending,
 * so it is resent afterward.
 */
package net.peldavia.mapsdk.net;

import android.util.Log;

import com.android.volley.VolleyError;

import net.peldavia.mapsdk.net.codes.ErrorCode;
import net.peldavia.mapsdk.net.model.Cmd;
import net.peldavia.mapsdk.net.request.Response;
import net.peldavia.mapsdk.net.util.JsonCrypto;

public abstract class FileResponseCallback implements Response.ErrorListener, Response.Listener<byte[]> {

    private NetworkManager netManager;
    private String tag;

    protected FileResponseCallback() {
        netManager = NetworkManager.getInstance();
    }

    private void handleBytes(byte[] bytes) {
        netManager.removeRequest(tag);
        // Empty bodies and 4-byte bodies, which ByteRequest builds from a non-200 status, count as
        // a missing map.
        if(bytes.length == 0 || bytes.length == 4){
            onError(ErrorCode.RESULT_FAILED, "地图文件不存在（the map doesn't exist）");
        } else {
            onBytes(bytes);
        }
    }

    protected abstract void onError(int errorCode, String errorMsg);

    protected abstract void onBytes(byte[] bytes);

    @Override
    public final void onResponse(byte[] response) {
        try {
            // Bodies over 1024 bytes are taken as file data without any attempt to parse them.
            if (response.length > 1024) {
                handleBytes(response);
            } else {
                //较短的响应按服务器返回的json结果处理
                String raw = new String(response, "utf-8");
                Cmd cmd = JsonCrypto.decodeJson(raw, Cmd.class);
                int cmdCode = cmd.getResultCode();
                switch (cmdCode) {
                    case 1:
                        // Leaves the request pending; after the refresh,
                        // TokenEventListener.onToken dispatches it again.
                        netManager.flushPending();
                        break;
                    default:
                        netManager.removeRequest(tag);
                        onError(ErrorCode.RESULT_FAILED, "地图文件不存在（the map doesn't exist）");
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception during decoding, for instance on the 4-byte status body, sends the
            // bytes through handleBytes, so a short non-JSON body longer than 4 bytes still
            // reaches onBytes.
            handleBytes(response);
            e.printStackTrace();
        }
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Failure codes match CmdCallback: a null error gives 10086, TokenError gives 1, no
        // network response gives 10101, and otherwise the HTTP status is used.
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


}
