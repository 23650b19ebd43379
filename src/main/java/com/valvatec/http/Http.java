/*
 * Sends plain GET and form POST requests on a new thread each, and streams downloads on the
 * caller's thread. All three go through open, which sets the timeouts, writes any form body and
 * turns a non-200 status into an HttpStatusException. fetch reads the whole body as UTF-8 text
 * before calling onSuccess, so get and request call back on that new thread. download instead
 * hands onSuccess the live stream, then closes it and the connection once onSuccess returns.
 */
package com.valvatec.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Small HTTP client over HttpURLConnection. get and request answer on a new background thread;
 * download answers on the calling thread (its caller already runs on the work queue). A status
 * other than 200, a network error, or an exception thrown by onSuccess is reported through
 * onFailure (code -1 when there is no HTTP status).
 */
public class Http {
    /**
     * Milliseconds, used for both the connect timeout and the timeout of each blocking read.
     */
    private static final int TIMEOUT = 15000;

    public interface OnHttpResult {
        void onSuccess(String result);

        void onFailure(int code, String error);
    }

    public interface OnHttpEntityResult {
        void onSuccess(InputStream stream);

        void onFailure(int code, String error);
    }

    public static void get(final OnHttpResult result, final String url) {
        fetch(result, url, null);
    }

    /** A form POST of the key/value pairs: request(result, url, "key1", "value1", "key2", ...). */
    public static void request(final OnHttpResult result, final String url, String... keyValues) {
        StringBuilder form = new StringBuilder();
        try {
            // A trailing key without a value is dropped: ("a", "1", "b") gives "a=1". With no
            // pairs the form is "", which still makes open send a POST with an empty body.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(URLEncoder.encode(keyValues[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e); // UTF-8 is always there
        }
        fetch(result, url, form.toString());
    }

    public static void download(String url, OnHttpEntityResult result) {
        HttpURLConnection connection = null;
        try {
            connection = open(url, null);
            InputStream in = connection.getInputStream();
            try {
                // The stream is only valid inside onSuccess; an exception it throws lands in the
                // catch clauses below as code -1.
                result.onSuccess(in);
            } finally {
                in.close();
            }
        } catch (HttpStatusException e) {
            // HttpStatusException is an IOException, so this clause must come before the general
            // one to keep the status code.
            result.onFailure(e.code, e.getMessage());
        } catch (Exception e) {
            result.onFailure(-1, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void fetch(final OnHttpResult result, final String url, final String form) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    HttpURLConnection connection = open(url, form);
                    try {
                        body = read(connection.getInputStream());
                    } finally {
                        connection.disconnect();
                    }
                } catch (HttpStatusException e) {
                    result.onFailure(e.code, e.getMessage());
                    return;
                } catch (Exception e) {
                    result.onFailure(-1, e.toString());
                    return;
                }
                // onSuccess runs outside the network try, so a RuntimeException it throws is
                // reported once, as code -1, after the body was already read.
                try {
                    result.onSuccess(body);
                } catch (RuntimeException e) {
                    result.onFailure(-1, e.toString());
                }
            }
        }, "Http").start();
    }

    /** Connects (posting the form when there is one) and checks that the answer is 200. */
    private static HttpURLConnection open(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        if (form != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        // Any other status, 204 included, is a failure; the connection is released here because
        // the caller never receives it.
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            String message = "HTTP " + code + " " + connection.getResponseMessage();
            connection.disconnect();
            throw new HttpStatusException(code, message);
        }
        return connection;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static class HttpStatusException extends IOException {
        final int code;

        HttpStatusException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
