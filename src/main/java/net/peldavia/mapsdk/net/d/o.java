package net.peldavia.mapsdk.net.d;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Request over Volley's. Keeps its own cancel flag, because Volley drops the error listener of a
 * cancelled request and a pending request is sent again once a token arrives (unCancel()).
 */
public abstract class o<T> extends Request<T> {

    /** Label of the request ("token", "downloadDb", ...). */
    protected String lable;

    private volatile boolean canceled;

    protected o(String url, Response.ErrorListener errorListener) {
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
}
