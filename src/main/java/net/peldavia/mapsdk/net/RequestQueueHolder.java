/*
 * Owns a Volley RequestQueue with a disk cache in the app cache's volley folder and a
 * HurlStack-based network; the queue starts as soon as the holder is built.
 */
package net.peldavia.mapsdk.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import net.peldavia.mapsdk.net.request.Request;

public final class RequestQueueHolder {

    private RequestQueue queue;

    public RequestQueueHolder(Context context) {
        if (queue == null) {
            File cacheDir = new File(context.getCacheDir(), "volley");
            HurlStack stack = new HurlStack();
            BasicNetwork network = new BasicNetwork(stack);
            queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
            queue.start();
        }
    }

    public final void cancelAll(String tag) {
        queue.cancelAll(tag);
    }

    /**
     * Without a token the request never reaches the network: deliverError is called with a
     * TokenError, which the callbacks report as code 1.
     */
    final void dispatch(Request request, boolean hasToken) {
        if (hasToken) {
            queue.add(request);
        } else {
            //无token，以错误结束请求
            request.deliverError(new TokenError());
        }
    }
}
