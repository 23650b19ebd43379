/*
 * Describes one media item and loads bitmaps for it. Type 0 images are decoded from their path
 * with downsampling, and type 1 videos get a micro thumbnail from MediaStore by mediaId.
 */
package com.valvatec.data.media;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

public class File {
    public boolean checked;
    public int dateModified;
    public long mediaId;
    public String name;
    public String path;
    public int type;

    public Bitmap loadThumbnail(ContentResolver cr) {
        Bitmap thumb = null;
        // Any type other than 0 or 1 returns null.
        switch (this.type) {
            case 0:
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // The first pass reads only the dimensions, so the sample size is known before any
                // pixels are allocated.
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(this.path, opt);
                // Targets about 192x192 pixels for the thumbnail.
                opt.inSampleSize = calculateSampleSize(opt.outWidth, opt.outHeight, 192, 192);
                opt.inJustDecodeBounds = false;
                thumb = BitmapFactory.decodeFile(this.path, opt);
                break;
            case 1:
                thumb = MediaStore.Video.Thumbnails.getThumbnail(cr, this.mediaId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
                break;
        }
        return thumb;
    }

    public Bitmap loadImage() {
        return BitmapFactory.decodeFile(MediaCore.sj(this.path, true));
    }

    public static int calculateSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        if ((width > reqWidth || height > reqHeight) && (height > reqHeight || width > reqWidth)) {
            // Divides the shorter side by its requested size, e.g. 1000x600 with 192x192 gives
            // round(600/192) = round(3.125) = 3.
            if (width > height) {
                sampleSize = Math.round(((float) height) / ((float) reqHeight));
            } else {
                sampleSize = Math.round(((float) width) / ((float) reqWidth));
            }
        }
        return sampleSize;
    }

    public boolean isVideo() {
        return this.type == 1;
    }
}
