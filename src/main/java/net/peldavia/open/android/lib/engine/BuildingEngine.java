/*
 * Issues four building queries, all posted to ROOT_URL + "/building": a list, a detail, a hot
 * list, and buildings by block. Each method follows the same sequence. It calls onPreReq, builds
 * the parameter map from the shared base data plus builder entries, and serializes a type-specific
 * command object. It then attaches a listener that routes the response to the matching callback
 * method and queues the GsonRequest on the default SimpleReqHelp. Both outcomes end with onPostReq
 * after the result or failure callback, so the pair brackets each answered request.
 */
package net.peldavia.open.android.lib.engine;

import java.util.ArrayList;
import java.util.HashMap;

import net.peldavia.open.android.lib.callback.BlockBuildingCallBack;
import net.peldavia.open.android.lib.callback.BuildingCallBack;
import net.peldavia.open.android.lib.callback.BuildingDetailCallBack;
import net.peldavia.open.android.lib.callback.HotBuildingCallBack;
import net.peldavia.open.android.lib.common.Config;
import net.peldavia.open.android.lib.model.BlockBuilding;
import net.peldavia.open.android.lib.model.Building;
import net.peldavia.open.android.lib.model.BuildingDetail;
import net.peldavia.open.android.lib.model.HotBuilding;
import net.peldavia.open.android.lib.model.builder.BlockBuildingBuilder;
import net.peldavia.open.android.lib.model.builder.BuildingBuilder;
import net.peldavia.open.android.lib.model.builder.BuildingDetailBuilder;
import net.peldavia.open.android.lib.model.builder.HotBuildingBuilder;
import net.peldavia.open.android.lib.model.req.ReqCmdBlockBuilding;
import net.peldavia.open.android.lib.model.req.ReqCmdBuilding;
import net.peldavia.open.android.lib.model.req.ReqCmdBuildingDetail;
import net.peldavia.open.android.lib.model.req.ReqCmdHotBuilding;
import net.peldavia.open.android.lib.net.GsonRequest;
import net.peldavia.open.android.lib.net.SimpleReqHelp;
import net.peldavia.open.android.lib.net.SimpleResponseListener;
import net.peldavia.open.android.lib.util.GsonUtil;

public class BuildingEngine {

	/**
	 * 请求楼座列表
	 * 
	 * @param buildingCallBack
	 */
	public void reqBuildingList(BuildingBuilder builder, final BuildingCallBack buildingCallBack) {
		// Each method here returns silently, sending nothing, when its callback is null.
		if (buildingCallBack != null) {
			buildingCallBack.onPreReq();

			SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
			HashMap<String, Object> maps = reqHelp.getBaseReqData();
			if (builder != null) {
				// putAll lets builder entries replace base entries of the same key; an empty or
				// null builder sends only the base data.
				if (!builder.build().isEmpty()) {
					maps.putAll(builder.build());
				}
			}
			ReqCmdBuilding req = new ReqCmdBuilding(maps);

			// The command object, not the raw map, is what gets serialized, so the JSON body
			// carries whatever structure ReqCmdBuilding wraps around the parameters.
			String reqJson = GsonUtil.toJson(req);
			SimpleResponseListener<Building> reqListener = new SimpleResponseListener<Building>() {

				@Override
				protected void onResultResponse(ArrayList<Building> result, int totalNum, String session) {
					// Both the list and totalNum are forwarded as received; no filtering happens
					// here.
					buildingCallBack.onReceiveBuildingList(result, totalNum);
					buildingCallBack.onPostReq();
				}

				@Override
				protected void onFailure(int code, String msg) {
					buildingCallBack.onFailure(code, msg);
					buildingCallBack.onPostReq();

				}
			};
			// Labels are fixed strings here, so two concurrent list requests carry the same label,
			// unlike reqBlockList, which appends a tag.
			reqListener.setLable("reqBuildingList");
			// All four queries share this endpoint; they differ only in the command class wrapping
			// the map, the listener type and the label.
			GsonRequest<Building> request = new GsonRequest<Building>(Config.ROOT_URL + "/building", reqJson, reqListener);
			request.setLable("reqBuildingList");

			reqHelp.addReq(request);
		}
	}

	/**
	 * 请求楼座详情
	 * 
	 * @param builder
	 * @param buildingDetailCallBack
	 */
	public void reqBuildingDetail(BuildingDetailBuilder builder, final BuildingDetailCallBack buildingDetailCallBack) {
		if (buildingDetailCallBack != null) {
			buildingDetailCallBack.onPreReq();

			SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
			HashMap<String, Object> maps = reqHelp.getBaseReqData();
			if (builder != null) {
				if (!builder.build().isEmpty()) {
					maps.putAll(builder.build());
				}
			}
			ReqCmdBuildingDetail req = new ReqCmdBuildingDetail(maps);

			String reqJson = GsonUtil.toJson(req);
			SimpleResponseListener<BuildingDetail> reqListener = new SimpleResponseListener<BuildingDetail>() {

				@Override
				protected void onResultResponse(ArrayList<BuildingDetail> result, int num, String session) {
					// Detail expects at most one useful item: an empty list becomes null,
					// otherwise item 0 is delivered and any extras are dropped.
					if (result.isEmpty()) {
						buildingDetailCallBack.onReceiveBuildingDetail(null);
					} else {
						buildingDetailCallBack.onReceiveBuildingDetail(result.get(0));
					}
					// onPostReq runs after the result callback, including the null case, so the
					// pre/post pair closes either way.
					buildingDetailCallBack.onPostReq();
				}

				@Override
				protected void onFailure(int code, String msg) {
					buildingDetailCallBack.onFailure(code, msg);
					// Failures get code and message first, then onPostReq, mirroring the success
					// path.
					buildingDetailCallBack.onPostReq();

				}
			};
			reqListener.setLable("reqBuildingDetail");
			GsonRequest<BuildingDetail> request = new GsonRequest<BuildingDetail>(Config.ROOT_URL + "/building", reqJson, reqListener);
			request.setLable("reqBuildingDetail");

			reqHelp.addReq(request);
		}

	}

	/**
	 * 请求热门楼座列表
	 * 
	 * @param builder
	 * @param callBack
	 */
	public void reqHotBuildingList(HotBuildingBuilder builder, final HotBuildingCallBack callBack) {
		if (callBack != null) {
			callBack.onPreReq();

			SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
			HashMap<String, Object> maps = reqHelp.getBaseReqData();
			if (builder != null) {
				if (!builder.build().isEmpty()) {
					maps.putAll(builder.build());
				}
			}
			ReqCmdHotBuilding req = new ReqCmdHotBuilding(maps);

			String reqJson = GsonUtil.toJson(req);
			SimpleResponseListener<HotBuilding> reqListener = new SimpleResponseListener<HotBuilding>() {

				@Override
				protected void onResultResponse(ArrayList<HotBuilding> result, int totalNum, String session) {
					callBack.onReceiveHotBuildingList(result, totalNum);
					callBack.onPostReq();
				}

				@Override
				protected void onFailure(int code, String msg) {
					callBack.onFailure(code, msg);
					callBack.onPostReq();

				}
			};
			reqListener.setLable("reqHotBuildingList");
			GsonRequest<HotBuilding> request = new GsonRequest<HotBuilding>(Config.ROOT_URL + "/building", reqJson, reqListener);
			request.setLable("reqHotBuildingList");

			reqHelp.addReq(request);
		}
	}

	/**
	 * 根据域模块组ID和域模块组key或者域模块组别名来获取楼座列表
	 * 
	 * @param builder
	 * @param callBack
	 */
	public void reqBlockBuildingList(BlockBuildingBuilder builder, final BlockBuildingCallBack callBack) {
		if (callBack != null) {
			callBack.onPreReq();

			SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
			HashMap<String, Object> maps = reqHelp.getBaseReqData();
			if (builder != null) {
				if (!builder.build().isEmpty()) {
					maps.putAll(builder.build());
				}
			}
			// Per the method's doc, the builder picks the block by ID plus key or by alias; this
			// method passes its entries through without checking which are set.
			ReqCmdBlockBuilding req = new ReqCmdBlockBuilding(maps);

			String reqJson = GsonUtil.toJson(req);
			SimpleResponseListener<BlockBuilding> reqListener = new SimpleResponseListener<BlockBuilding>() {

				@Override
				protected void onResultResponse(ArrayList<BlockBuilding> result, int totalNum, String session) {
					// Only the list is forwarded; the server's totalNum is discarded for this
					// query.
					callBack.onReceiveBlockBuilding(result);
					callBack.onPostReq();
				}

				@Override
				protected void onFailure(int code, String msg) {
					callBack.onFailure(code, msg);
					callBack.onPostReq();

				}
			};
			reqListener.setLable("reqBlockBuildingList");
			GsonRequest<BlockBuilding> request = new GsonRequest<BlockBuilding>(Config.ROOT_URL + "/building", reqJson, reqListener);
			request.setLable("reqBlockBuildingList");

			reqHelp.addReq(request);

		}
	}

}
