/*
 * Sends a version query and reports the outcome to a VersionCallBack. It merges the optional
 * builder parameters into the base request data from the default SimpleReqHelp, wraps them in a
 * ReqCmdVersion, turns that into a string with GsonUtil.toJson and queues a GsonRequest. The
 * listener passes on the first returned Version or the failure, then calls onPostReq.
 */
package net.peldavia.open.android.lib.engine;

import java.util.ArrayList;
import java.util.HashMap;

import net.peldavia.open.android.lib.callback.VersionCallBack;
import net.peldavia.open.android.lib.model.Version;
import net.peldavia.open.android.lib.model.builder.VersionBuilder;
import net.peldavia.open.android.lib.model.req.ReqCmdVersion;
import net.peldavia.open.android.lib.net.GsonRequest;
import net.peldavia.open.android.lib.net.SimpleReqHelp;
import net.peldavia.open.android.lib.net.SimpleResponseListener;
import net.peldavia.open.android.lib.util.GsonUtil;

/**
 * 获取版本号的引擎
 *
 */
public class VersionEngine {

	
	/**
	 * 获取版本号。
	 * 
	 * @param builder 请求参数建造者假如为null则不添加请求参数
	 * @param versionCallBack 请求回调
	 */
	public void reqVersion(VersionBuilder builder, final VersionCallBack versionCallBack) {
		// Without a callback nothing is sent at all, not even onPreReq.
		if (versionCallBack != null) {
			versionCallBack.onPreReq();
			SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
			HashMap<String, Object> maps = reqHelp.getBaseReqData();
			// Because putAll runs after getBaseReqData, a builder key equal to a base key replaces
			// the base value.
			if (builder != null && !builder.build().isEmpty()) {
				maps.putAll(builder.build());
			}
			ReqCmdVersion req = new ReqCmdVersion(maps);

			String reqJson = GsonUtil.toJson(req);

			SimpleResponseListener<Version> reqListener = new SimpleResponseListener<Version>() {
				@Override
				protected void onResultResponse(ArrayList<Version> result, int num, String session) {
					// Three results hand only element 0 on, and an empty list hands on null.
					if (result.size() == 0) {
						versionCallBack.onReceiveVersion(null);
					} else {
						versionCallBack.onReceiveVersion(result.get(0));
					}
					versionCallBack.onPostReq();
				}

				@Override
				protected void onFailure(int code, String msg) {
					versionCallBack.onFailure(code, msg);
					versionCallBack.onPostReq();
				}
			};
			reqListener.setLable("reqVersion");
			GsonRequest<Version> request = new GsonRequest<Version>(
					"https://clt.sv.example/ChihiroIndoorCollection/col/handler/sys", reqJson, reqListener);
			request.setLable("reqVersion");
			reqHelp.addReq(request);
		}
	}

}
