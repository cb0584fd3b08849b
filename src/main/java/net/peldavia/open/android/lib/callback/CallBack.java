/*
 * Request lifecycle hooks: onPreReq runs before a request starts, onPostReq after it ends.
 */
package net.peldavia.open.android.lib.callback;

public interface CallBack {
    /**
     * 请求开始前
     */
    void onPreReq();


    /**
     * 请求结束后
     */
    void onPostReq();


}
