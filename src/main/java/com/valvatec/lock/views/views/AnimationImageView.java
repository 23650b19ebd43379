package com.valvatec.lock.views.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose bitmap can fade in, for thumbnails and icons that arrive after loading.
 */
public class AnimationImageView extends ImageView {

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With animate false the bitmap shows at once, as for one found in the cache.
     */
    public void setImageBitmapAnimated(Bitmap bitmap, boolean animate) {
        setImageBitmap(bitmap);
        animate().cancel();
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200);
        } else {
            setAlpha(1f);
        }
    }
}
