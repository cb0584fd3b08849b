/*
 * Requests the category list from ROOT_URL + "/category" with the same flow as the other engines.
 * Builder entries are laid over the base request data, a ReqCmdCategory is serialized to JSON, and
 * a GsonRequest is queued whose listener reports back.
 */
package net.peldavia.open.android.lib.engine;

import java.util.ArrayList;
import java.util.HashMap;

import net.peldavia.open.android.lib.callback.CategoryCallBack;
import net.peldavia.open.android.lib.common.Config;
import net.peldavia.open.android.lib.model.Category;
import net.peldavia.open.android.lib.model.builder.CategoryBuilder;
import net.peldavia.open.android.lib.model.req.ReqCmdCategory;
import net.peldavia.open.android.lib.net.GsonRequest;
import net.peldavia.open.android.lib.net.SimpleReqHelp;
import net.peldavia.open.android.lib.net.SimpleResponseListener;
import net.peldavia.open.android.lib.util.GsonUtil;

public class CategoryEngine {

	/**
	 * 商户类型相关
	 * 
	 * @param builder
	 * @param callBack
	 */
	public void reqCategoryList(CategoryBuilder builder, final CategoryCallBack callBack) {
		// A null callback skips the whole call, including the request.
		if (callBack != null) {
			callBack.onPreReq();

			SimpleReqHelp reqHelp = SimpleReqHelp.getDefaultReqHelp();
			HashMap<String, Object> maps = reqHelp.getBaseReqData();
			// Builder entries overwrite base entries sharing a key; a null or empty builder leaves
			// only the base data.
			if (builder != null) {
				if (!builder.build().isEmpty()) {
					maps.putAll(builder.build());
				}
			}
			ReqCmdCategory req = new ReqCmdCategory(maps);

			String reqJson = GsonUtil.toJson(req);
			SimpleResponseListener<Category> reqListener = new SimpleResponseListener<Category>() {

				@Override
				protected void onResultResponse(ArrayList<Category> result, int num, String session) {
					// Only the list is delivered; num from the server is ignored, then onPostReq
					// closes the pre/post pair.
					callBack.onReceiveCategory(result);
					callBack.onPostReq();

				}

				@Override
				protected void onFailure(int code, String msg) {
					callBack.onFailure(code, msg);
					callBack.onPostReq();
				}
			};
			reqListener.setLable("reqCategoryList");
			GsonRequest<Category> request = new GsonRequest<Category>(Config.ROOT_URL + "/category", reqJson, reqListener);
			request.setLable("reqCategoryList");

			reqHelp.addReq(request);

		}
	}

}
