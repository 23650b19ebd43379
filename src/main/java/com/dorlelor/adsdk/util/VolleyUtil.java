/*
 * Holds process-wide, lazily built Volley queues: one for data requests and a separate one for
 * images, which also has an ImageLoader and a bitmap cache. getRequestQueue and loadImage create
 * them on first use from the application context. reset stops and drops all three, so later calls
 * start fresh.
 */
package com.dorlelor.adsdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyUtil {
    private static ImageLoader imageLoader;
    private static RequestQueue imageRequestQueue;
    private static RequestQueue requestQueue;

    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // The application context keeps the shared queue from holding an Activity.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Stops the queues' dispatcher threads; the next getRequestQueue or loadImage builds new
     * queues.
     */
    public static void reset() {
        if (imageRequestQueue != null) imageRequestQueue.stop();
        if (requestQueue != null) requestQueue.stop();
        imageLoader = null;
        imageRequestQueue = null;
        requestQueue = null;
    }

    public static void loadImage(Context context, ImageView imageView, String url) {

        if (imageRequestQueue == null) {
            imageRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        if (imageLoader == null) {
            // The loader and its memory cache live until reset, so images stay cached across
            // calls.
            imageLoader = new ImageLoader(imageRequestQueue, new BitmapLruCache());
        }
        imageLoader.get(url, new ImageLoadListener(imageView));
    }

    public static class BitmapLruCache extends LruCache implements ImageLoader.ImageCache {
        public BitmapLruCache() {
            this(defaultCacheSize());
        }

        public BitmapLruCache(int maxSizeKb) {
            super(maxSizeKb);
        }

        /**
         * One eighth of the maximum heap, in kilobytes to match the units of sizeOf: a 256 MB heap
         * gives 262144 / 8 = 32768 KB.
         */
        public static int defaultCacheSize() {
            return (int) (Runtime.getRuntime().maxMemory() / 1024L) / 8;
        }

        @Override
        public Bitmap getBitmap(String url) {
            return (Bitmap) get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }

        protected int bitmapSize(String key, Bitmap bitmap) {
            // Size in kilobytes by integer division: 4000 row bytes × 500 rows = 2000000 bytes,
            // which gives 1953 KB; bitmaps under 1024 bytes count as 0.
            return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
        }

        @Override
        protected int sizeOf(Object key, Object value) {
            return bitmapSize((String) key, (Bitmap) value);
        }
    }
}
