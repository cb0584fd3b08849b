/*
 * Bug callback: onSuccess reports success with no data; errors arrive through inherited onFailure.
 */
package net.peldavia.open.android.lib.callback;

/**
 * bug回调
 */
public abstract class BugCallBack extends BaseCallBack {
    public abstract void onSuccess();
}
