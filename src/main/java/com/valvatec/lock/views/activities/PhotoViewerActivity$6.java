/*
 * Pager adapter that builds one page per file of the activity's current folder: a VideoViewer for
 * files of type 1 and a tiled, zoomable image otherwise. Each page is tagged with its position so
 * the page listener can find it again. Original paths of pages built through MediaCore.pr are
 * recorded in the activity's pathByPosition, so destroyItem can pass them back with false.
 */
package com.valvatec.lock.views.activities;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.diegocarloslima.byakugallery.lib.TileBitmapDrawable;
import com.diegocarloslima.byakugallery.lib.TouchImageView;
import com.valvatec.applock.R;
import com.valvatec.data.media.File;
import com.valvatec.data.media.MediaCore;
import com.valvatec.domain.media.FileChecker;
import com.valvatec.lock.views.views.VideoViewer;

class PhotoViewerActivity$6 extends PagerAdapter {
    final PhotoViewerActivity activity;

    PhotoViewerActivity$6(PhotoViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // itemCount stays 0 until the folder arrives, so the pager starts empty.
        return this.activity.itemCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, which
        // refreshItems relies on after a delete or move changes the folder.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup viewGroup;
        try {
            String path;
            File file = this.activity.currentFolder.getFile(position);

            LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
            // For videos, the file's own checked flag chooses the path; for images, the
            // activity-wide showSelected flag does.
            if (file.type == 1) {
                viewGroup = (VideoViewer) layoutInflater.inflate(R.layout.viewer_video_it, container, false);
                viewGroup.setTag(Integer.valueOf(position));
                if (file.checked) {
                    // The original path is stored by position before MediaCore.pr is called, and
                    // FileChecker.checkMove receives both the original and the returned path.
                    this.activity.pathByPosition.put(position, file.path);
                    path = MediaCore.pr(file.path, true);
                    FileChecker.getInstance().checkMove(file.path, path);
                    ((VideoViewer) viewGroup).setUrl(path);
                } else {
                    ((VideoViewer) viewGroup).setUrl(file.path);
                    FileChecker.getInstance().checkBeforeDelete(file.path);
                }
                ((VideoViewer) viewGroup).setTouchListener(this.activity);
                container.addView(viewGroup, 0);
            } else {
                viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.gallery_view_pager_it, container, false);
                viewGroup.setTag(Integer.valueOf(position));
                path = file.path;
                if (this.activity.showSelected) {
                    this.activity.pathByPosition.put(position, path);
                    path = MediaCore.pr(path, true);
                    FileChecker.getInstance().checkMove(file.path, path);
                } else {
                    FileChecker.getInstance().checkBeforeDelete(path);
                }

                View progressBar = viewGroup.findViewById(R.id.gallery_view_pager_sample_item_progress);
                ImageView sampleImageView = (ImageView) viewGroup.findViewById(R.id.gallery_view_pager_sample_item_image);
                sampleImageView.setOnClickListener(new PhotoViewerActivity$6$1(this));
                TileBitmapDrawable.attachTileBitmapDrawable(sampleImageView, path, null,
                        new PhotoViewerActivity$6$2(this, progressBar));
                container.addView(viewGroup, 0);
            }
        } catch (Exception e) {
            // A page that fails to build is logged and returned as null instead of crashing the
            // pager.
            viewGroup = null;
            e.printStackTrace();
        }
        return viewGroup;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only when showSelected is set are recorded paths passed back to MediaCore.pr with false;
        // missing or empty entries are skipped.
        if (this.activity.showSelected) {
            String path = (String) this.activity.pathByPosition.get(position);
            if (path != null && path.length() > 0) {
                MediaCore.pr(path, false);
            }
        }

        ViewGroup viewGroup = (ViewGroup) object;
        container.removeView(viewGroup);
        // Clearing the drawable lets the bitmap of a removed image page be released. The first
        // child is expected to be a TouchImageView. A page that failed to build is null.
        if (viewGroup != null && !(viewGroup instanceof VideoViewer)) {
            TouchImageView imageView = (TouchImageView) viewGroup.getChildAt(0);
            imageView.setImageDrawable(null);
        }
    }
}
