/*
 * Builds and starts Volley request queues. Every queue shares one disk cache folder under the
 * app's cache directory. The queue runs either on HttpURLConnection through HurlStack, or on a
 * given HttpStack wrapped in StackAdapter. StackAdapter converts each Apache HttpResponse into
 * Volley's HttpResponse, so BasicNetwork can handle status, headers and body the usual way.
 */
package net.peldavia.volley.toolbox;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.android.volley.Header;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;

import net.peldavia.volley.Request;
import net.peldavia.volley.RequestQueue;

/**
 * Makes started request queues: on HttpURLConnection, or on a given HttpStack.
 */
public class Volley {
    private static final String DEFAULT_CACHE_DIR = "volley";

    public static RequestQueue newRequestQueue(Context context) {
        return start(context, new HurlStack());
    }

    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        // Every request sent through a queue made here must be this package's Request, because
        // StackAdapter casts to that type before calling the stack.
        return start(context, new StackAdapter(stack));
    }

    private static RequestQueue start(Context context, BaseHttpStack stack) {
        // The cache lives in a "volley" subfolder of the context's cache directory.
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(stack));
        // The queue comes back already started, with its dispatchers running, so callers only need
        // to add requests.
        queue.start();
        return queue;
    }

    /** Runs the project's HttpStack under Volley's network and turns its reply into Volley's. */
    private static class StackAdapter extends BaseHttpStack {
        private final HttpStack stack;

        StackAdapter(HttpStack stack) {
            this.stack = stack;
        }

        @Override
        public HttpResponse executeRequest(com.android.volley.Request<?> request,
                Map<String, String> additionalHeaders)
                throws IOException, com.android.volley.AuthFailureError {
            // The given stack does the actual HTTP call; IOException and auth failures pass
            // straight up to BasicNetwork.
            org.apache.http.HttpResponse response =
                    stack.performRequest((Request<?>) request, additionalHeaders);
            List<Header> headers = new ArrayList<>();
            // Each Apache header becomes a Volley Header with the same name and value, and
            // repeated names are kept as separate entries.
            for (org.apache.http.Header header : response.getAllHeaders()) {
                headers.add(new Header(header.getName(), header.getValue()));
            }
            int status = response.getStatusLine().getStatusCode();
            // A reply without an entity, such as a HEAD or 204 response, is returned with status
            // and headers only.
            if (response.getEntity() == null) {
                return new HttpResponse(status, headers);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The whole body is read into memory in 4096-byte chunks, and try-with-resources
            // closes the entity stream even if a read fails.
            try (InputStream in = response.getEntity().getContent()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    body.write(buf, 0, n);
                }
            }
            return new HttpResponse(status, headers, body.toByteArray());
        }
    }
}
