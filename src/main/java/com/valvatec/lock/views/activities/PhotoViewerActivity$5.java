/*
 * Page-change listener that keeps the activity's current file, title and video playback in step
 * with the selected page.
 */
package com.valvatec.lock.views.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.valvatec.data.media.MediaCore;
import com.valvatec.lock.views.views.VideoViewer;

class PhotoViewerActivity$5 implements ViewPager.OnPageChangeListener {
    final PhotoViewerActivity activity;

    PhotoViewerActivity$5(PhotoViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.currentFile = this.activity.currentFolder.getFile(position);
        this.activity.mediaPath = this.activity.currentFile.name;
        this.activity.toolbar.setTitle(this.activity.currentFile.name);
        // The page just left is found through the Integer tag that instantiateItem sets, so its
        // video is reset before currentIndex moves; swiping from 2 to 3 resets the page tagged 2.
        View view = this.activity.viewPager.findViewWithTag(Integer.valueOf(this.activity.currentIndex));
        if (view != null && (view instanceof VideoViewer)) {
            ((VideoViewer) view).resetPlayback();
        }
        this.activity.currentIndex = position;
        view = this.activity.viewPager.findViewWithTag(Integer.valueOf(this.activity.currentIndex));
        // A checked file plays from the path MediaCore.pr returns for it with true, as in
        // instantiateItem; an unchecked file plays from its own path.
        if (view != null && (view instanceof VideoViewer)) {
            if (this.activity.currentFile.checked) {
                ((VideoViewer) view).setUrl(MediaCore.pr(this.activity.currentFile.path, true));
            } else {
                ((VideoViewer) view).setUrl(this.activity.currentFile.path);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
