package net.peldavia.open.android.lib.callback;

/**
 * 请求返回回调
 */

public abstract class BaseCallBack implements CallBack {

    /**
     * Empty default, so subclasses need not override it.
     */
    @Override
    public void onPreReq() {

    }

    /**
     * 请求失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    public abstract void onFailure(int errorCode, String errorMsg);

    /**
     * Empty default; override only when work is needed afterwards.
     */
    @Override
    public void onPostReq() {

    }


}
