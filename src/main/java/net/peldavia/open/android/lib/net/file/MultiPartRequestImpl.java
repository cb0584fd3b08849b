/*
 * A request that gathers file and text parts in two hash maps and, when the reply arrives, decodes
 * its body as UTF-8 JSON into a Cmd<T>. The listener-taking constructor fixes the method to POST,
 * passes the same listener on as the error listener, and derives the Gson target type from the
 * listener's generic type. The other constructor leaves both the listener and the type unset.
 * Parsed results reach the listener through deliverResponse only when a listener was supplied.
 */
package net.peldavia.open.android.lib.net.file;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.peldavia.open.android.lib.model.Cmd;
import net.peldavia.open.android.lib.net.SimpleResponseListener;
import net.peldavia.open.android.lib.util.GsonUtil;
import net.peldavia.volley.NetworkResponse;
import net.peldavia.volley.ParseError;
import net.peldavia.volley.Request;
import net.peldavia.volley.Response;
import net.peldavia.volley.toolbox.HttpHeaderParser;

public class MultiPartRequestImpl<T> extends Request<Cmd<T>> implements
        MultiPartRequest {
    private SimpleResponseListener<T> mListener;
    private Type type;

    private Map<String, File> fileUploads = new HashMap<>();
    private Map<String, String> stringUploads = new HashMap<>();

    public MultiPartRequestImpl(int method, String url,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    public MultiPartRequestImpl(String url, SimpleResponseListener<T> mListener) {
        this(Method.POST, url, mListener);
        this.mListener = mListener;
        if (mListener != null) {
            // Builds the parameterized type Cmd<X> from the listener's actual type X; with a null
            // listener the type stays null.
            type = GsonUtil.type(Cmd.class, mListener.getActualType());
        }
    }

    @Override
    public void addFileUpload(String param, File file) {
        // A second file under the same parameter name replaces the first, because map keys are
        // unique.
        fileUploads.put(param, file);
    }

    @Override
    public void addStringUpload(String param, String content) {
        stringUploads.put(param, content);
    }

    @Override
    public Map<String, File> getFileUploads() {
        // Returns the backing map itself, so callers that change it change the request's parts.
        return fileUploads;
    }

    @Override
    public Map<String, String> getStringUploads() {
        return stringUploads;
    }

    @Override
    public String getBodyContentType() {
        return null;
    }

    @Override
    protected Response<Cmd<T>> parseNetworkResponse(NetworkResponse response) {
        Response<Cmd<T>> r;
        try {
            String json = new String(response.data, "utf-8");
            Cmd<T> cmd = GsonUtil.fromJson(json, type);
            // Stamps the request's label onto the parsed command.
            cmd.setLable(lable);
            r = Response.success(cmd,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Only an unsupported charset becomes a ParseError.
            r = Response.error(new ParseError(e));
        } catch (Exception e) {
            // Any other exception, such as one from malformed JSON or a null parse result, gives
            // an error response that carries no error object.
            r = Response.error(null);
        }
        return r;
    }

    @Override
    protected void deliverResponse(Cmd<T> response) {
        if (mListener != null)
            mListener.onResponse(response);
    }
}
