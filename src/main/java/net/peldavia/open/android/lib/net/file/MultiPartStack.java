/*
 * Sends a request as one multipart/form-data POST over HttpURLConnection and turns the reply into
 * an Apache HttpResponse for Volley. The request must be a MultiPartRequest; its string uploads
 * are written first, then its file uploads, each as a part under its name, then the closing
 * boundary. The reply's status, headers and full body are read into memory before the connection
 * is closed.
 */
package net.peldavia.open.android.lib.net.file;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.peldavia.volley.AuthFailureError;
import net.peldavia.volley.Request;
import net.peldavia.volley.toolbox.HttpStack;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * Sends a MultiPartRequest as multipart/form-data: each string upload and each file upload is
 * one part under its name.
 */
public class MultiPartStack implements HttpStack {

    private static final String CRLF = "\r\n";

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // A fresh boundary for each call: "----" plus a UUID without hyphens, 4 + 32 = 36
        // characters, so it is unlikely to appear inside any part.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setConnectTimeout(request.getTimeoutMs());
        connection.setReadTimeout(request.getTimeoutMs());
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        // Starts from additionalHeaders, then request headers are put on top, so on a duplicate
        // key the request's value wins.
        Map<String, String> headers = new HashMap<>(additionalHeaders);
        try {
            headers.putAll(request.getHeaders());
        } catch (com.android.volley.AuthFailureError e) {
            throw new IOException(e);
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        // Set after the header loop so it overrides any Content-Type from the headers; the server
        // needs this boundary to split the parts.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        // Any other request type throws ClassCastException here, after the connection has been set
        // up.
        MultiPartRequest parts = (MultiPartRequest) request;
        // try-with-resources closes the stream before getResponseCode, so the body is complete
        // when the reply is read.
        try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
            for (Map.Entry<String, String> part : parts.getStringUploads().entrySet()) {
                // A string part looks like: "--" + boundary, CRLF, the Content-Disposition line,
                // CRLF, the Content-Type line, a blank line, the value, CRLF.
                out.writeBytes("--" + boundary + CRLF);
                out.writeBytes("Content-Disposition: form-data; name=\"" + part.getKey() + "\"" + CRLF);
                out.writeBytes("Content-Type: text/plain; charset=utf-8" + CRLF + CRLF);
                // Only the value is encoded as UTF-8; writeBytes above writes each char of the
                // header lines as one byte.
                out.write(part.getValue().getBytes("utf-8"));
                out.writeBytes(CRLF);
            }
            for (Map.Entry<String, File> part : parts.getFileUploads().entrySet()) {
                File file = part.getValue();
                out.writeBytes("--" + boundary + CRLF);
                // The file part also carries the file name, so the server can keep it; the content
                // follows as raw bytes.
                out.writeBytes("Content-Disposition: form-data; name=\"" + part.getKey()
                        + "\"; filename=\"" + file.getName() + "\"" + CRLF);
                out.writeBytes("Content-Type: application/octet-stream" + CRLF + CRLF);
                // Each file is opened and closed within its own part; a missing file throws
                // FileNotFoundException and ends the upload.
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
                out.writeBytes(CRLF);
            }
            // The closing boundary has "--" after it as well, which ends the multipart body.
            out.writeBytes("--" + boundary + "--" + CRLF);
        }

        int status = connection.getResponseCode();
        // getResponseCode gives -1 when the reply is not valid HTTP, and there would be no status
        // to report.
        if (status == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        BasicHttpResponse response = new BasicHttpResponse(
                new BasicStatusLine(HttpVersion.HTTP_1_1, status, connection.getResponseMessage()));
        // The null key holds the status line, which is already in the status line above, so it is
        // skipped; only the first value of each header is kept.
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                response.addHeader(header.getKey(), header.getValue().get(0));
            }
        }
        // Codes of 400 and above have their body on the error stream; it can be null, which leaves
        // the body empty.
        InputStream body = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        if (body != null) {
            try (InputStream in = body) {
                copy(in, data);
            }
        }
        // The body is held fully in memory as a byte array, so large replies cost as much memory
        // as their size.
        response.setEntity(new ByteArrayEntity(data.toByteArray()));
        // Disconnect only after the body is copied, since it releases the connection and its
        // streams.
        connection.disconnect();
        return response;
    }

    /**
     * Copies in chunks of up to 4096 bytes until read returns -1; it closes neither stream, which
     * is left to the callers.
     */
    private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
    }
}
