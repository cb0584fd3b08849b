/*
 * Uploads a file-based report to the collection endpoint as a multipart request. Each method needs
 * both a callback and a non-empty file path. It serializes the helper's base request data into a
 * command object, then sends that JSON as a string part named "json" next to the file as a part
 * named "file". The response body is ignored, and the callback sees only success or failure, each
 * followed by onPostReq.
 */
package net.peldavia.open.android.lib.engine;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.peldavia.open.android.lib.callback.AppInfoCallBack;
import net.peldavia.open.android.lib.callback.TimeOutCallBack;
import net.peldavia.open.android.lib.model.req.UpCmdAppInfo;
import net.peldavia.open.android.lib.model.req.UpCmdTimeCount;
import net.peldavia.open.android.lib.net.SimpleReqHelp;
import net.peldavia.open.android.lib.net.SimpleResponseListener;
import net.peldavia.open.android.lib.net.file.MultiPartRequestImpl;
import net.peldavia.open.android.lib.util.GsonUtil;

public class UploadEngine {
    /*
     * 上传耗时统计
     */
    public void upTimeCountData(String filePath, final TimeOutCallBack timeOutCallBack) {
        // A null callback, or a null or empty path (TextUtils.isEmpty treats both the same), makes
        // the call do nothing and fire no callbacks. The path is not checked for an existing file.
        if (timeOutCallBack != null && !TextUtils.isEmpty(filePath)) {
            timeOutCallBack.onPreReq();
            final SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
            // No builder is taken, so the JSON part carries only the base fields wrapped in the
            // timing command.
            HashMap<String, Object> maps = reqHelp.getBaseReqData();
            UpCmdTimeCount req = new UpCmdTimeCount(maps);
            String reqJson = GsonUtil.toJson(req);
            SimpleResponseListener<Object> reqListener = new SimpleResponseListener<Object>() {
                @Override
                protected void onResultResponse(ArrayList<Object> result, int totalNum, String sessionKey) {
                    // The result list is typed Object and ignored; any successful response counts
                    // as success.
                    timeOutCallBack.onSuccess();
                    timeOutCallBack.onPostReq();
                }

                @Override
                protected void onFailure(int errorCode, String errorMsg) {
                    timeOutCallBack.onFailure(errorCode, errorMsg);
                    timeOutCallBack.onPostReq();
                }
            };
            reqListener.setLable("upTimeCountData");
            // The multipart request is built with the listener first, and its parts are added
            // before it is queued.
            MultiPartRequestImpl<Object> request = new MultiPartRequestImpl<>("http://collect.indoor.example/IndoorCollection/col/handler/upload/up",
                    reqListener);
            request.setLable("upTimeCountData");
            // The metadata goes out as form text under the key "json", separate from the binary
            // part.
            request.addStringUpload("json", reqJson);
            // The file is read when the request is sent, not here, so the path must stay valid
            // until the upload runs.
            request.addFileUpload("file", new File(filePath));
            reqHelp.addReq(request);
        }
    }

    /*
     * 上传应用信息
     */
    public void upAppInfoData(String filePath, final AppInfoCallBack appInfoCallBack) {
        if (appInfoCallBack != null && !TextUtils.isEmpty(filePath)) {
            appInfoCallBack.onPreReq();
            final SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
            HashMap<String, Object> maps = reqHelp.getBaseReqData();
            // The same flow is used with the app-info command, so the two uploads differ only in
            // their command class and label.
            UpCmdAppInfo req = new UpCmdAppInfo(maps);
            String reqJson = GsonUtil.toJson(req);
            SimpleResponseListener<Object> reqListener = new SimpleResponseListener<Object>() {
                @Override
                protected void onResultResponse(ArrayList<Object> result, int totalNum, String sessionKey) {
                    appInfoCallBack.onSuccess();
                    appInfoCallBack.onPostReq();
                }

                @Override
                protected void onFailure(int errorCode, String errorMsg) {
                    appInfoCallBack.onFailure(errorCode, errorMsg);
                    appInfoCallBack.onPostReq();
                }
            };
            reqListener.setLable("upAppInfoData");
            MultiPartRequestImpl<Object> request = new MultiPartRequestImpl<>("http://collect.indoor.example/IndoorCollection/col/handler/upload/up",
                    reqListener);
            request.setLable("upAppInfoData");
            request.addStringUpload("json", reqJson);
            request.addFileUpload("file", new File(filePath));
            // Queued without waiting; onSuccess or onFailure arrives later through the listener.
            reqHelp.addReq(request);
        }
    }
}
