package net.peldavia.open.android.lib.callback;

/**
 * time out call back
 */
public abstract class TimeOutCallBack extends BaseCallBack {
    /**
     * Success counterpart to the inherited onFailure. It takes no arguments.
     */
    public abstract void onSuccess();
}
