/*
 * Stand-in for ByakuGallery's com.diegocarloslima.byakugallery.lib.TileBitmapDrawable.
 * attachTileBitmapDrawable(imageView, path, placeholder, listener) shows the placeholder, calls
 * listener.onStartInitialization(), decodes the picture file on a background thread (sampled down
 * to about the view's or the screen's size), then on the main thread puts it into the ImageView as
 * a TileBitmapDrawable and calls listener.onEndInitialization(). If the file cannot be decoded the
 * placeholder stays.
 * The library draws large pictures in tiles; this one draws one sampled bitmap.
 */
package com.diegocarloslima.byakugallery.lib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TileBitmapDrawable extends BitmapDrawable {
    /** Largest bitmap side, so that the bitmap still fits a GPU texture. */
    private static final int MAX_SIDE = 4096;

    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TileBitmapDrawable");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** The latest request of each view (main thread only); an older one is not shown. */
    private static final Map<ImageView, Object> LATEST = new WeakHashMap<ImageView, Object>();

    public interface OnInitializeListener {
        /** Loading starts. */
        void onStartInitialization();

        /** Loading is over, whether or not the picture could be shown. */
        void onEndInitialization();
    }

    private TileBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public static void attachTileBitmapDrawable(final ImageView imageView, final String path, Drawable placeholder,
            final OnInitializeListener listener) {
        final Object request = new Object();
        LATEST.put(imageView, request);
        imageView.setImageDrawable(placeholder);
        if (listener != null) {
            listener.onStartInitialization();
        }
        DisplayMetrics dm = imageView.getResources().getDisplayMetrics();
        final int width = imageView.getWidth() > 0 ? imageView.getWidth() : dm.widthPixels;
        final int height = imageView.getHeight() > 0 ? imageView.getHeight() : dm.heightPixels;
        final Handler main = new Handler(Looper.getMainLooper());
        DECODER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, width, height);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (LATEST.get(imageView) == request) {
                            LATEST.remove(imageView);
                            if (bitmap != null) {
                                imageView.setImageDrawable(new TileBitmapDrawable(imageView.getResources(), bitmap));
                            }
                        }
                        if (listener != null) {
                            listener.onEndInitialization();
                        }
                    }
                });
            }
        });
    }

    /** The largest power-of-two reduction that still covers width x height, or null. */
    private static Bitmap decode(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int w = options.outWidth;
        int h = options.outHeight;
        if (w <= 0 || h <= 0) {
            return null;
        }
        int sample = 1;
        while ((w / (sample * 2) >= width && h / (sample * 2) >= height)
                || w / sample > MAX_SIDE || h / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
