package net.peldavia.open.android.lib.callback;

/**
 * app info call back
 */
public abstract class AppInfoCallBack extends BaseCallBack {
    /**
     * Success counterpart to the inherited onFailure. It takes no arguments.
     */
    public abstract void onSuccess();
}
