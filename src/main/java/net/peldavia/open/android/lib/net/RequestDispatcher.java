/*
 * Routes requests to one of two Volley queues, or fails them locally. One queue is the normal one
 * and the other is built on MultiPartStack for file uploads. Before queueing, it replaces each
 * request's tag with itself, so cancel and cancelFile drop exactly the requests this dispatcher
 * queued.
 */
package net.peldavia.open.android.lib.net;

import android.content.Context;

import net.peldavia.open.android.lib.net.file.MultiPartStack;
import net.peldavia.volley.Request;
import net.peldavia.volley.RequestQueue;
import net.peldavia.volley.toolbox.Volley;

public class RequestDispatcher {
    private RequestQueue mQueue, mFileQueue;

    public RequestDispatcher(Context context) {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(context);
        }

        if (mFileQueue == null) {
            mFileQueue = Volley.newRequestQueue(context, new MultiPartStack());
        }
    }

    void dispathch(Request request) {
        // The caller must have set a Boolean tag: true queues the request and false fails it,
        // while a missing tag would fail to unbox.
        if ((Boolean) request.getTag()) {
            dispathchSuccess(request);
        } else {
            dispathchFailure(request);
        }
    }

    private void dispathchSuccess(Request request) {
        request.setTag(this);
        mQueue.add(request);
    }

    void dispathchFile(Request request){
        request.setTag(this);
        mFileQueue.add(request);
    }

    private void dispathchFailure(Request request) {
        // Fails the request without any network call, handing the listener a TokenError directly.
        request.deliverError(new TokenError());
    }

    public void cancel() {
        // Cancels only the main queue; uploads stay running until cancelFile.
        mQueue.cancelAll(this);
    }

    void cancelFile() {
        mFileQueue.cancelAll(this);
    }
}
