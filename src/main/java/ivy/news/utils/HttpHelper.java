package ivy.news.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * GET requests on a few worker threads. The listener hears the reply body (an error status's body
 * too) or the failure on the worker thread, unless the request was cancelled first. A request made
 * while a reply is heard (a retry) keeps that request's id, so cancelling the id reaches it too.
 */
public final class HttpHelper {

    public interface IReceiveListener {
        void onReceive(byte[] bytes) throws UnsupportedEncodingException;

        void onError(String exception);
    }

    private static final AtomicInteger lastId = new AtomicInteger();
    private static final ThreadLocal<Integer> answering = new ThreadLocal<Integer>();
    private static final Map<Integer, Future<?>> requests = new ConcurrentHashMap<Integer, Future<?>>();
    private static final ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ivynews-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Starts a GET of url; the id returned is for cancel. */
    public static int request(final String url, final IReceiveListener listener) {
        final int id = answering.get() != null ? answering.get() : lastId.incrementAndGet();
        FutureTask<Void> task = new FutureTask<Void>(new Runnable() {
            public void run() {
                byte[] bytes;
                try {
                    bytes = get(url);
                } catch (IOException e) {
                    if (requests.remove(id) != null) listener.onError(e.toString());
                    return;
                }
                try {
                    answering.set(id);
                    if (requests.remove(id) != null) listener.onReceive(bytes);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } finally {
                    answering.remove();
                }
            }
        }, null);
        requests.put(id, task);
        pool.execute(task);
        return id;
    }

    static byte[] get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            in.close();
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    /** Drops the request: its listener hears nothing more. Unknown ids (-1) are ignored. */
    public static void cancel(int requestId) {
        Future<?> task = requests.remove(requestId);
        if (task != null) task.cancel(true);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
