/*
 * onSuccess reports a completed password update; errors arrive through inherited onFailure.
 */
package net.peldavia.open.android.lib.callback;

/**
 * 更新用户密码信息
 */
public abstract class UpdateUserPwdCallBack extends BaseCallBack  {
    public abstract void onSuccess();
}
