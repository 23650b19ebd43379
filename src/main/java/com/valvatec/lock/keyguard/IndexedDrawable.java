package com.valvatec.lock.keyguard;

import android.graphics.drawable.Drawable;

/**
 * A number key's background paired with its digit, so the PIN pad can be shuffled.
 */
class IndexedDrawable {
    int index;
    Drawable drawable;

    IndexedDrawable(int index, Drawable drawable) {
        this.index = index;
        this.drawable = drawable;
    }

    void clear() {
        drawable = null;
    }
}
