/*
 * Fetches building type lists from ROOT_URL + "/buildingtype": a full list with its total count,
 * and a big-type list without one. Both methods merge builder entries over the base request data,
 * serialize a type-specific command object to JSON and queue a GsonRequest on the default
 * SimpleReqHelp. The callback gets onPreReq first, then either its list method or onFailure, then
 * onPostReq.
 */
package net.peldavia.open.android.lib.engine;

import java.util.ArrayList;
import java.util.HashMap;

import net.peldavia.open.android.lib.callback.BigBuildingTypeCallBack;
import net.peldavia.open.android.lib.callback.BuildingTypeCallBack;
import net.peldavia.open.android.lib.common.Config;
import net.peldavia.open.android.lib.model.BigBuildingType;
import net.peldavia.open.android.lib.model.BuildingType;
import net.peldavia.open.android.lib.model.builder.BigBuildingTypeBuilder;
import net.peldavia.open.android.lib.model.builder.BuildingTypeBuilder;
import net.peldavia.open.android.lib.model.req.ReqCmdBigBuildingType;
import net.peldavia.open.android.lib.model.req.ReqCmdBuildingType;
import net.peldavia.open.android.lib.net.GsonRequest;
import net.peldavia.open.android.lib.net.SimpleReqHelp;
import net.peldavia.open.android.lib.net.SimpleResponseListener;
import net.peldavia.open.android.lib.util.GsonUtil;

public class BuildingTypeEngine {

	/**
	 * 楼座分类
	 * 
	 * @param builder
	 * @param buildingTypeCallBack
	 */
	public void reqBuildingTypeList(BuildingTypeBuilder builder, final BuildingTypeCallBack buildingTypeCallBack) {
		// With a null callback nothing happens: no onPreReq and no request.
		if (buildingTypeCallBack != null) {
			buildingTypeCallBack.onPreReq();

			SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
			HashMap<String, Object> maps = reqHelp.getBaseReqData();
			// When a key exists in both maps, the builder's value wins because putAll overwrites;
			// an empty builder leaves just the base data.
			if (builder != null) {
				if (!builder.build().isEmpty()) {
					maps.putAll(builder.build());
				}
			}
			ReqCmdBuildingType req = new ReqCmdBuildingType(maps);

			String reqJson = GsonUtil.toJson(req);
			SimpleResponseListener<BuildingType> reqListener = new SimpleResponseListener<BuildingType>() {

				@Override
				protected void onResultResponse(ArrayList<BuildingType> result, int totalNum, String session) {
					// The list and totalNum are forwarded unchanged to onReceiveBudingTypeList.
					buildingTypeCallBack.onReceiveBudingTypeList(result, totalNum);
					buildingTypeCallBack.onPostReq();
				}

				@Override
				protected void onFailure(int code, String msg) {
					buildingTypeCallBack.onFailure(code, msg);
					buildingTypeCallBack.onPostReq();
				}
			};
			reqListener.setLable("reqBuildingTypeList");
			GsonRequest<BuildingType> request = new GsonRequest<BuildingType>(Config.ROOT_URL + "/buildingtype", reqJson, reqListener);
			request.setLable("reqBuildingTypeList");

			reqHelp.addReq(request);
		}
	}

	/**
	 * 请求大分类
	 * 
	 * @param builder
	 * @param bigBuildingTypeCallBack
	 */
	public void reqBigBuildingTypeList(BigBuildingTypeBuilder builder, final BigBuildingTypeCallBack bigBuildingTypeCallBack) {
		if (bigBuildingTypeCallBack != null) {

			bigBuildingTypeCallBack.onPreReq();

			SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
			HashMap<String, Object> maps = reqHelp.getBaseReqData();
			if (builder != null) {
				if (!builder.build().isEmpty()) {
					maps.putAll(builder.build());
				}
			}
			// Only the command class separates this request body from the one reqBuildingTypeList
			// builds.
			ReqCmdBigBuildingType req = new ReqCmdBigBuildingType(maps);

			String reqJson = GsonUtil.toJson(req);
			SimpleResponseListener<BigBuildingType> reqListener = new SimpleResponseListener<BigBuildingType>() {

				@Override
				protected void onResultResponse(ArrayList<BigBuildingType> result, int num, String session) {

					// This callback's onReceiveBudingTypeList takes only the list, so the server's
					// count in num is dropped.
					bigBuildingTypeCallBack.onReceiveBudingTypeList(result);
					bigBuildingTypeCallBack.onPostReq();
				}

				@Override
				protected void onFailure(int code, String msg) {
					bigBuildingTypeCallBack.onFailure(code, msg);
					// onPostReq follows onFailure just as it follows a result, closing the
					// onPreReq call made above.
					bigBuildingTypeCallBack.onPostReq();
				}
			};
			reqListener.setLable("reqBigBuildingTypeList");
			// Both methods post to the same path; they differ in command class, listener type and
			// label.
			GsonRequest<BigBuildingType> request = new GsonRequest<BigBuildingType>(Config.ROOT_URL + "/buildingtype", reqJson, reqListener);
			request.setLable("reqBigBuildingTypeList");

			reqHelp.addReq(request);
		}
	}

}
