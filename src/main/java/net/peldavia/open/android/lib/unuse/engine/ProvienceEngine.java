/*
 * Requests the province list and reports the result to a ProvienceCallBack. Shared base data is
 * merged with any builder parameters, wrapped in ReqCmdProvience, serialized to JSON and queued on
 * the default request helper. The anonymous listener turns a success into onReceiveProvienceList
 * and a failure into onFailure, each followed by onPostReq.
 */
package net.peldavia.open.android.lib.unuse.engine;

import java.util.ArrayList;
import java.util.HashMap;

import net.peldavia.open.android.lib.net.GsonRequest;
import net.peldavia.open.android.lib.net.SimpleReqHelp;
import net.peldavia.open.android.lib.net.SimpleResponseListener;
import net.peldavia.open.android.lib.unuse.Provience;
import net.peldavia.open.android.lib.unuse.builder.ProvienceBuilder;
import net.peldavia.open.android.lib.unuse.callback.ProvienceCallBack;
import net.peldavia.open.android.lib.unuse.req.ReqCmdProvience;
import net.peldavia.open.android.lib.util.GsonUtil;

public class ProvienceEngine {

	public void reqProvienceList(ProvienceBuilder builder, final ProvienceCallBack provienceCallBack) {
		// A null callback skips the whole request, including onPreReq.
		if (provienceCallBack != null) {
			provienceCallBack.onPreReq();
			SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
			HashMap<String, Object> maps = reqHelp.getBaseReqData();
			// An empty or null builder leaves only the base data in the body.
			if (builder != null && !builder.build().isEmpty()) {
				maps.putAll(builder.build());
			}
			ReqCmdProvience req = new ReqCmdProvience(maps);
			String reqJson = GsonUtil.toJson(req);
			SimpleResponseListener<Provience> listener = new SimpleResponseListener<Provience>() {
				@Override
				protected void onResultResponse(ArrayList<Provience> list, int totalNum, String session) {
					// The total count from the response is passed through with the list.
					provienceCallBack.onReceiveProvienceList(list, totalNum);
					provienceCallBack.onPostReq();
				}

				@Override
				protected void onFailure(int totalNum, String errorMsg) {
					provienceCallBack.onFailure(totalNum, errorMsg);
					provienceCallBack.onPostReq();
				}
			};
			listener.setLable("reqProvienceList");
			GsonRequest<Provience> request = new GsonRequest<Provience>("http://indoor.example/open/handler/provience", reqJson, listener);
			request.setLable("reqProvienceList");
			reqHelp.addReq(request);
		}
	}

}
