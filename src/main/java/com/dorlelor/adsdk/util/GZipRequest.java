/*
 * A Volley string request that asks the server for a gzip-compressed answer and unpacks it itself.
 * Volley calls parseNetworkResponse on its network thread to turn the raw bytes into text, then
 * deliverResponse hands that text to the listener given to the constructor. If the gzip stream is
 * broken, the IOException becomes a ParseError, so the error listener is called instead.
 */
package com.dorlelor.adsdk.util;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * A string request that asks for a gzip-compressed answer and unpacks it.
 */
public class GZipRequest extends Request<String> {
    private final Response.Listener<String> listener;

    public GZipRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            byte[] data = response.data;
            // The headers map may be null. An answer with no Content-Encoding, or with any
            // encoding other than gzip, is used as plain bytes.
            String encoding = response.headers == null ? null : response.headers.get("Content-Encoding");
            if (encoding != null && encoding.toLowerCase().contains("gzip")) {
                InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Copies the unpacked bytes in 4096-byte chunks until read returns -1 at the end
                // of the stream.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                data = out.toByteArray();
            }
            // The charset comes from the Content-Type header, or UTF-8 when the header names none.
            String text = new String(data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
