/*
 * Supplies the user screen's data operations: the built-in avatar resource ids, login, avatar
 * updates and version checks sent through the inherited manager, cache clearing, and saving or
 * reading cached objects by key. Each network call hands its result to the callback passed in, and
 * the class keeps no fields of its own.
 */
package net.peldavia.view.user.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.peldavia.R;
import net.peldavia.open.android.lib.callback.LoginCallBack;
import net.peldavia.open.android.lib.callback.UpdateUserCallBack;
import net.peldavia.open.android.lib.callback.VersionCallBack;
import net.peldavia.open.android.lib.model.User;
import net.peldavia.open.android.lib.model.builder.UpdateUserBuilder;
import net.peldavia.open.android.lib.model.builder.VersionBuilder;
import net.peldavia.open.android.lib.util.MobileInfo;
import net.peldavia.util.FileUtil;
import net.peldavia.util.ObjectCacheUtil;
import net.peldavia.util.ResUtil;
import net.peldavia.view.BaseModel;

/**
 * 用户页面的Model
 */
public class UserPageModel extends BaseModel {

    public UserPageModel(Context context) {
        super(context);
    }

    /**
     * 初始化头像库ID
     *
     * @return 全部的头像库id
     */

    public List<Integer> initPortraitRes() {
        List<Integer> resIds = new ArrayList<>();
        // Builds the names head_portrait0 through head_portrait11 and resolves each to a resource
        // id, so each list index equals the number in its name.
        for (int i = 0; i < 12; i++) {
            String name = "head_portrait" + i;
            int resId = ResUtil.getResId(name);
            resIds.add(resId);
        }
        return resIds;
    }

    /**
     * 根据当前用户和选取的头像更新用户信息
     *
     * @param user               当前用户信息
     * @param session            当前用户Session
     * @param portraitId         选取的头像Id
     * @param updateUserCallBack 回调文件
     */
    public void updateUser(User user, String session, int portraitId, UpdateUserCallBack updateUserCallBack) {
        UpdateUserBuilder updateUserBuilder = new UpdateUserBuilder(user.getId(), session);
        // The chosen resource id is turned back into its resource name before it is set as the
        // builder's head value, so the request carries a name, not an int id.
        updateUserBuilder.head(ResUtil.getResName(mContext, portraitId));
        manager.updateUser(updateUserBuilder, updateUserCallBack);
    }

    /**
     * 用户登陆
     */
    public void login(LoginCallBack loginCallBack) {
        manager.login(null, loginCallBack);
    }

    /**
     * 向服务器请求一次版本更新
     *
     * @param versionCallBack 得到的更新情况的回调
     */
    public void reqVersion(VersionCallBack versionCallBack) {
        // Same device details as the feedback request; each cast gives null if its key is absent.
        HashMap<String, Object> dInfo = MobileInfo.getDeviceInfos(mContext);
        String model = (String) dInfo.get("model");
        String phoneVersion = (String) dInfo.get("sysVersion");
        String imei = (String) dInfo.get("imei");
        String clientVersion = (String) dInfo.get("appVersion");
        VersionBuilder builder = new VersionBuilder(mContext.getString(R.string.client_platform), clientVersion,
                phoneVersion, model, imei);
        builder.clientApp(2);
        manager.reqVersion(builder, versionCallBack);
    }

    /**
     * 清理本地缓存
     */
    public void clearCache() {
        FileUtil.deleteCacheFile();
    }

    /**
     * Key-based object cache through ObjectCacheUtil with this model's context; readObject returns
     * what was saved under the key, and the caller casts it.
     */
    public void saveObject(String key, Object o) {
        ObjectCacheUtil.saveObject(mContext, key, o);
    }

    public Object readObject(String key) {
        return ObjectCacheUtil.readObject(mContext, key);
    }
}
