/*
 * Backs the start screen with two queries. The first checks for the "isOpened" entry that the
 * guide screen writes to the object cache. The second sends a version request built from device
 * details through the manager inherited from BaseModel, and its answer arrives only through the
 * supplied callback.
 */
package net.peldavia.view.start.model;

import android.content.Context;

import java.util.HashMap;

import net.peldavia.R;
import net.peldavia.open.android.lib.callback.VersionCallBack;
import net.peldavia.open.android.lib.model.builder.VersionBuilder;
import net.peldavia.open.android.lib.util.MobileInfo;
import net.peldavia.util.ObjectCacheUtil;
import net.peldavia.view.BaseModel;

/**
 *  StartPageActivity 的 model
 */
public class StartPageModel extends BaseModel {

    public StartPageModel(Context context) {
        super(context);
    }

    /**
     * 是否启动过应用
     * @return
     */
    public boolean isOpened () {
        // Defaults to false, so with nothing cached under "isOpened" the app reports not opened; a
        // cached value must be a Boolean or the cast throws.
        boolean flag = false;
        Object object = ObjectCacheUtil.readObject(mContext,"isOpened");
        if (object != null) {
            flag = (Boolean) object;
        }
        return flag;
    }

    public void reqVersion (VersionCallBack versionCallBack) {
        HashMap<String, Object> dInfo = MobileInfo.getDeviceInfos(mContext);
        // Each entry is cast to String; a missing key gives null, and that null goes on to the
        // builder.
        String model = (String) dInfo.get("model");
        String phoneVersion = (String) dInfo.get("sysVersion");
        String imei = (String) dInfo.get("imei");
        String clientVersion = (String) dInfo.get("appVersion");
        VersionBuilder build = new VersionBuilder(mContext.getString(R.string.client_platform),
                clientVersion, phoneVersion, model, imei);
        build.clientApp(2);
        manager.reqVersion(build,versionCallBack);
    }


}
