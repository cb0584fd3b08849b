package net.peldavia.volley;

/**
 * An interface for performing requests.
 * 执行请求的借口
 */
public interface Network {
    /**
     * 执行URL请求
     * Performs the specified request.
     *
     * @param request
     *            Request to process
     * @return A {@link NetworkResponse} with data and caching metadata
     * @throws VolleyError on errors
     */
    public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
