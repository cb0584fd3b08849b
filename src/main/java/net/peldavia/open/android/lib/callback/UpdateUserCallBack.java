/*
 * onSuccess reports a completed user update; errors arrive through inherited onFailure.
 */
package net.peldavia.open.android.lib.callback;

/**
 * 更新用户信息回调
 */
public abstract class UpdateUserCallBack extends BaseCallBack  {
    public abstract void onSuccess();
}
