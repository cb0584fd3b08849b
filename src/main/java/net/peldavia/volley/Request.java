package net.peldavia.volley;

/**
 * Base of every request, on Volley's Request. Adds the label that the request queue matches on
 * and a cancel flag of its own, so that a cancelled request can be sent again after unCancel().
 */
public abstract class Request<T> extends com.android.volley.Request<T> {

    /** Label of the call; a new request with the same label replaces a queued one. */
    protected String lable;

    private volatile boolean canceled;

    public Request(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getLable() {
        return lable;
    }

    /** Marks the request cancelled; unlike Volley's cancel() it keeps the listeners. */
    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    /** Clears the cancel mark so that the request can be queued again. */
    public void unCancel() {
        canceled = false;
    }

    @Override
    protected final com.android.volley.Response<T> parseNetworkResponse(
            com.android.volley.NetworkResponse response) {
        return parseNetworkResponse(new NetworkResponse(response)).response;
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);
}
