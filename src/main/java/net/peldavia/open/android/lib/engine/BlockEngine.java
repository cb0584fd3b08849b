/*
 * Sends block list and block detail queries to ROOT_URL + "/block" and reports the outcome through
 * the caller's callback. Each method takes the base request map from the default SimpleReqHelp and
 * overlays the builder's entries. It wraps the map in a command object, serializes that to JSON,
 * and queues a GsonRequest whose listener forwards a result or a failure. The callback hears
 * onPreReq before queuing and onPostReq after either outcome, so the two calls bracket every
 * request that gets answered.
 */
package net.peldavia.open.android.lib.engine;

import java.util.ArrayList;
import java.util.HashMap;

import net.peldavia.open.android.lib.callback.BlockCallBack;
import net.peldavia.open.android.lib.callback.BlockDetailCallBack;
import net.peldavia.open.android.lib.common.Config;
import net.peldavia.open.android.lib.model.Block;
import net.peldavia.open.android.lib.model.BlockDetail;
import net.peldavia.open.android.lib.model.builder.BlockBuilder;
import net.peldavia.open.android.lib.model.builder.BlockDetailBuilder;
import net.peldavia.open.android.lib.model.req.ReqCmdBlock;
import net.peldavia.open.android.lib.model.req.ReqCmdBlockDetail;
import net.peldavia.open.android.lib.net.GsonRequest;
import net.peldavia.open.android.lib.net.SimpleReqHelp;
import net.peldavia.open.android.lib.net.SimpleResponseListener;
import net.peldavia.open.android.lib.util.GsonUtil;

public class BlockEngine {

	/**
	 * reqTag only feeds the labels: tag 3, for example, gives "reqBlockList3" on both listener and
	 * request, so separate list calls stay distinguishable by label.
	 */
	public void reqBlockList(final int reqTag, BlockBuilder builder, final BlockCallBack callBack) {
		// A null callback makes the method do nothing, so no request goes out.
		if (callBack != null) {
			callBack.onPreReq();

			SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
			HashMap<String, Object> maps = reqHelp.getBaseReqData();
			// Builder entries are merged over the base data; when both hold a key, putAll keeps
			// the builder's value, and an empty builder map leaves the base untouched.
			if (builder != null) {
				if (!builder.build().isEmpty()) {
					maps.putAll(builder.build());
				}
			}
			ReqCmdBlock req = new ReqCmdBlock(maps);
			String reqJson = GsonUtil.toJson(req);

			SimpleResponseListener<Block> reqListener = new SimpleResponseListener<Block>() {

				@Override
				protected void onResultResponse(ArrayList<Block> result, int totalNum, String session) {
					callBack.onReceiveBlock(result, totalNum);
					callBack.onPostReq();
				}

				@Override
				protected void onFailure(int code, String msg) {
					callBack.onFailure(code, msg);
					callBack.onPostReq();
				}
			};
			reqListener.setLable("reqBlockList" + reqTag);

			GsonRequest<Block> request = new GsonRequest<Block>(Config.ROOT_URL + "/block", reqJson, reqListener);
			request.setLable("reqBlockList" + reqTag);

			reqHelp.addReq(request);

		}
	}

	/**
	 * 请求域模块组详情
	 * 
	 * @param builder
	 * @param callBack
	 */
	public void reqBlockDetail(BlockDetailBuilder builder, final BlockDetailCallBack callBack) {
		if (callBack != null) {
			callBack.onPreReq();

			SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
			HashMap<String, Object> maps = reqHelp.getBaseReqData();
			if (builder != null) {
				if (!builder.build().isEmpty()) {
					maps.putAll(builder.build());
				}
			}
			ReqCmdBlockDetail req = new ReqCmdBlockDetail(maps);

			String reqJson = GsonUtil.toJson(req);
			SimpleResponseListener<BlockDetail> reqListener = new SimpleResponseListener<BlockDetail>() {

				@Override
				protected void onResultResponse(ArrayList<BlockDetail> result, int totalNum, String session) {
					// An empty list yields null instead of an index error; when several items
					// arrive, only the first is passed on.
					if (result.isEmpty()) {
						callBack.onReceiveBlockDetail(null);
					} else {
						callBack.onReceiveBlockDetail(result.get(0));
					}
					callBack.onPostReq();
				}

				@Override
				protected void onFailure(int code, String msg) {
					callBack.onFailure(code, msg);
					callBack.onPostReq();

				}
			};
			reqListener.setLable("reqBlockDetail");
			GsonRequest<BlockDetail> request = new GsonRequest<BlockDetail>(Config.ROOT_URL + "/block", reqJson, reqListener);
			request.setLable("reqBlockDetail");

			reqHelp.addReq(request);
		}
	}

}
