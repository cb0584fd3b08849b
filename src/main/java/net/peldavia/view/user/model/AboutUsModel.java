/*
 * Reads the app's version string for the about screen from the device-info map that MobileInfo
 * builds.
 */
package net.peldavia.view.user.model;

import android.content.Context;

import java.util.HashMap;

import net.peldavia.open.android.lib.util.MobileInfo;
import net.peldavia.view.BaseModel;

/**
 * 关于我们页面的Model
 */
public class AboutUsModel extends BaseModel {
    public AboutUsModel(Context context) {
        super(context);
    }

    /**
     * 获取客户端版本号
     */
    public String getClientVersion() {
        HashMap<String, Object> dInfo = MobileInfo.getDeviceInfos(mContext);
        // Cast to String; if the appVersion key is missing, this returns null.
        return (String) dInfo.get("appVersion");
    }
}
