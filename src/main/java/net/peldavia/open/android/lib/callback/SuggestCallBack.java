package net.peldavia.open.android.lib.callback;

/**
 * 意见反馈回调
 */
public abstract class SuggestCallBack extends BaseCallBack {
    /**
     * 成功返回
     */
    public abstract void onReceiveSuggest();
}
