/*
 * Sends user feedback to the server: reqSuggest gathers device and app details from MobileInfo,
 * adds the message and phone number, and submits them through the default MapOutOPenManager with
 * the caller's callback.
 */
package net.peldavia.view.user.model;

import android.content.Context;

import java.util.HashMap;

import net.peldavia.R;
import net.peldavia.open.android.lib.MapOutOPenManager;
import net.peldavia.open.android.lib.callback.SuggestCallBack;
import net.peldavia.open.android.lib.model.builder.SuggestBuilder;
import net.peldavia.open.android.lib.util.MobileInfo;
import net.peldavia.view.BaseModel;

/**
 * 意见反馈页面的Model
 */
public class AdviceFeedBackModel extends BaseModel {
    public AdviceFeedBackModel(Context mContext) {
        super(mContext);
    }

    /**
     * 请求发送建议
     * @param msg             反馈信息
     * @param phone           联系电话
     * @param suggestCallBack 反馈回调
     */
    public void reqSuggest(String msg, String phone, SuggestCallBack suggestCallBack) {
        // The device-info map is read fresh on each call; values are cast to String, so missing
        // keys become null fields in the request.
        HashMap<String, Object> dInfo = MobileInfo.getDeviceInfos(mContext);
        String model = (String) dInfo.get("model");
        String phoneVersion = (String) dInfo.get("sysVersion");
        String imei = (String) dInfo.get("imei");
        String clientVersion = (String) dInfo.get("appVersion");
        MapOutOPenManager mapOutOPenManager = MapOutOPenManager.getDafaultManager();
        // Argument order matters: the two string resources come first, then the versions, model
        // and imei, with the user's phone and message last.
        SuggestBuilder suggestBuilder = new SuggestBuilder(mContext.getString(R.string.type_hulamap),
                mContext.getString(R.string.client_platform), clientVersion, phoneVersion, model, imei
                , phone, msg);
        mapOutOPenManager.reqSuggest(suggestBuilder, suggestCallBack);
    }
}
