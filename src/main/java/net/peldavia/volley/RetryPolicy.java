package net.peldavia.volley;

/**
 * 重试机制的请求接口
 * Retry policy for a request.
 */
public interface RetryPolicy extends com.android.volley.RetryPolicy {

    /**
     * 当前超时时间
     * Returns the current timeout.
     */
    public int getCurrentTimeout();

    /**
     * 当前重试次数
     * Returns the current retry count.
     */
    public int getCurrentRetryCount();

    /**
     * 准备尝试下一步
     * Prepares for the next retry.
     * @param error The error code of the last attempt.
     *
     * 最近一次的标记代码
     */
    public void retry(VolleyError error) throws VolleyError;
}
