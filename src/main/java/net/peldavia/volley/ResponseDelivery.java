package net.peldavia.volley;

/**
 * 请求执行完成后进行回调
 * Interface for delivering parsed responses.
 */
public interface ResponseDelivery {

    /**
     * 解析和post回调请求
     * Parses a response from the network or cache and delivers it.
     */
    public void postResponse(Request<?> request, Response<?> response);

    /**
     * 解析和post回调中间传递响应
     * Parses a response from the network or cache and delivers it. The provided
     * Runnable will be executed after delivery.
     */
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable);

    /**
     * 错误中间响应
     * Posts an error for the given request.
     */
    public void postError(Request<?> request, VolleyError error);

}
