/*
 * Issues scenic list and scenic detail requests and routes each result to its own callback type.
 * Both methods follow the same order: onPreReq, then the base data merged with the builder's
 * parameters, serialized to JSON and queued on the default request helper, then either a receive
 * hook or onFailure, with onPostReq called last. Each request and its listener share a label
 * naming the method that sent it. The list call forwards the whole list and total count, while the
 * detail call reduces the list to a single item.
 */
package net.peldavia.open.android.lib.unuse.engine;

import java.util.ArrayList;
import java.util.HashMap;

import net.peldavia.open.android.lib.net.GsonRequest;
import net.peldavia.open.android.lib.net.SimpleReqHelp;
import net.peldavia.open.android.lib.net.SimpleResponseListener;
import net.peldavia.open.android.lib.unuse.Scenic;
import net.peldavia.open.android.lib.unuse.ScenicDetail;
import net.peldavia.open.android.lib.unuse.builder.ScenicBuilder;
import net.peldavia.open.android.lib.unuse.builder.ScenicDetailBuilder;
import net.peldavia.open.android.lib.unuse.callback.ScenicCallBack;
import net.peldavia.open.android.lib.unuse.callback.ScenicDetailCallBack;
import net.peldavia.open.android.lib.unuse.req.ReqCmdScenic;
import net.peldavia.open.android.lib.unuse.req.ReqCmdScenicDetail;
import net.peldavia.open.android.lib.util.GsonUtil;

public class ScenicEngine {

	public void reqScenicList(ScenicBuilder builder, final ScenicCallBack scenicCallBack) {
		// Without a callback no request is queued.
		if (scenicCallBack != null) {
			scenicCallBack.onPreReq();
			SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
			HashMap<String, Object> maps = reqHelp.getBaseReqData();
			// Builder values override base values that have the same key.
			if (builder != null && !builder.build().isEmpty()) {
				maps.putAll(builder.build());
			}
			ReqCmdScenic req = new ReqCmdScenic(maps);
			String reqJson = GsonUtil.toJson(req);
			SimpleResponseListener<Scenic> scenicListener = new SimpleResponseListener<Scenic>() {
				@Override
				protected void onResultResponse(ArrayList<Scenic> list, int totalNum, String session) {
					scenicCallBack.onReceiveScenicList(list, totalNum);
					scenicCallBack.onPostReq();
				}

				@Override
				protected void onFailure(int totalNum, String errorMsg) {
					scenicCallBack.onFailure(totalNum, errorMsg);
					scenicCallBack.onPostReq();
				}
			};
			scenicListener.setLable("reqScenicList");
			GsonRequest<Scenic> request = new GsonRequest<Scenic>("http://indoor.example/open/handler/scenic", reqJson, scenicListener);
			request.setLable("reqScenicList");
			reqHelp.addReq(request);
		}
	}
	
	public void reqScenicDetail(ScenicDetailBuilder builder, final ScenicDetailCallBack scenicDetailCallBack) {
		// Without a callback no request is queued.
		if (scenicDetailCallBack != null) {
			scenicDetailCallBack.onPreReq();
			SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
			HashMap<String, Object> maps = reqHelp.getBaseReqData();
			if (builder != null && !builder.build().isEmpty()) {
				maps.putAll(builder.build());
			}
			ReqCmdScenicDetail req = new ReqCmdScenicDetail(maps);
			String reqJson = GsonUtil.toJson(req);
			SimpleResponseListener<ScenicDetail> scenicDetailListener = new SimpleResponseListener<ScenicDetail>() {
				@Override
				protected void onResultResponse(ArrayList<ScenicDetail> list, int num, String session) {
					// An empty list is reported as null rather than skipped, so the callback still
					// runs before onPostReq.
					if (list.isEmpty()) {
						scenicDetailCallBack.onReceiveScenicDetail(null);
					} else {
						// For example, with three entries only the first is passed on and the
						// other two are ignored.
						scenicDetailCallBack.onReceiveScenicDetail(list.get(0));
					}
					scenicDetailCallBack.onPostReq();
				}

				@Override
				protected void onFailure(int totalNum, String errorMsg) {
					scenicDetailCallBack.onFailure(totalNum, errorMsg);
					scenicDetailCallBack.onPostReq();
				}
			};
			scenicDetailListener.setLable("reqScenicDetail");
			// Uses the same endpoint as the list request; only the ReqCmdScenicDetail wrapper and
			// the label differ.
			GsonRequest<ScenicDetail> request = new GsonRequest<ScenicDetail>("http://indoor.example/open/handler/scenic", reqJson, scenicDetailListener);
			request.setLable("reqScenicDetail");
			reqHelp.addReq(request);
		}
	}

}
