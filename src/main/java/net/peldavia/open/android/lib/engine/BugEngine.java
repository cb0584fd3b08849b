/*
 * Sends a bug report to the collection server, ROOT_COL_URL + "/sys", rather than to the main
 * ROOT_URL. Builder entries are merged over the base request data, wrapped in a ReqCmdBugReport,
 * serialized to JSON and queued on the default SimpleReqHelp. onPreReq fires before queuing and
 * onPostReq after either outcome.
 */
package net.peldavia.open.android.lib.engine;

import java.util.ArrayList;
import java.util.HashMap;

import net.peldavia.open.android.lib.callback.BugCallBack;
import net.peldavia.open.android.lib.common.Config;
import net.peldavia.open.android.lib.model.base.ReqCmdBugReport;
import net.peldavia.open.android.lib.model.builder.BugBuilder;
import net.peldavia.open.android.lib.net.GsonRequest;
import net.peldavia.open.android.lib.net.SimpleReqHelp;
import net.peldavia.open.android.lib.net.SimpleResponseListener;
import net.peldavia.open.android.lib.util.GsonUtil;

public class BugEngine {

	/**
	 * BUG反馈
	 * 
	 * @param builder
	 * @param bugCallBack
	 */
	public void reqBug(BugBuilder builder, final BugCallBack bugCallBack) {
		// Without a callback the report is not sent at all.
		if (bugCallBack != null) {
			bugCallBack.onPreReq();

			SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
			HashMap<String, Object> maps = reqHelp.getBaseReqData();
			if (builder != null) {
				if (!builder.build().isEmpty()) {
					maps.putAll(builder.build());
				}
			}
			ReqCmdBugReport req = new ReqCmdBugReport(maps);
			String reqJson = GsonUtil.toJson(req);

			SimpleResponseListener<Object> reqListener = new SimpleResponseListener<Object>() {

				@Override
				protected void onResultResponse(ArrayList<Object> result, int totalNum, String session) {
					// The response list and total count are ignored; success is reported with no
					// data.
					bugCallBack.onSuccess();
					bugCallBack.onPostReq();

				}

				@Override
				protected void onFailure(int code, String msg) {
					bugCallBack.onFailure(code, msg);
					bugCallBack.onPostReq();
				}

			};

			reqListener.setLable("reqBug");
			GsonRequest<Object> request = new GsonRequest<Object>(Config.ROOT_COL_URL + "/sys", reqJson, reqListener);
			request.setLable("reqBug");

			reqHelp.addReq(request);

		}
	}

}
