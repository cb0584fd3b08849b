package net.peldavia.mapsdk.net.request;

/**
 * Request over Volley's, with a parse step in the readable names; Volley's parse is passed on to
 * it. Keeps its own cancel flag, because Volley drops the error listener of a cancelled request
 * and a pending request is sent again once a token arrives (unCancel()).
 */
public abstract class Request<T> extends com.android.volley.Request<T> {

    /** Label of the request ("token", "downloadDb", ...). */
    protected String lable;

    private volatile boolean canceled;

    public Request(String url, Response.ErrorListener errorListener) {
        super(url, errorListener);
    }

    /** Sets the label. */
    public void setLable(String lable) {
        this.lable = lable;
    }

    /** The label. */
    public String getLable() {
        return lable;
    }

    /** Takes back a cancel, so the request can be queued again. */
    public void unCancel() {
        canceled = false;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    @Override
    protected final com.android.volley.Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        return parseNetworkResponse(new NetworkResponse(response)).response;
    }
}
