package net.peldavia.open.android.lib.callback;

import net.peldavia.open.android.lib.model.User;

/**
 * 注册回调
 */
public abstract class RegisterCallBack extends BaseCallBack{

    /**
     * 返回用户信息
     * @param user 用户信息
     *  @param userJson 用户信息json 字符串
     */
    public abstract void onReceiveRegister(User user, String userJson);
}
