/*
 * Loads app icons and media thumbnails into image views. It uses the ImageManager cache first;
 * otherwise it queues a request and parks the view in pendingViews under a key. The key is the
 * package name for icons and the cover or file path for thumbnails, and it is also set as the
 * view's tag. The reply handlers remove the entry and apply the bitmap only if the tag still
 * matches. One shared instance serves AppLockPresenter and MediaPresenter, so detach from either
 * clears all pending views.
 */
package com.valvatec.lock.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.valvatec.data.ImageManager;
import com.valvatec.data.events.lock.GetIconEvent;
import com.valvatec.data.events.media.LoadMediaThumbnailEvent;
import com.valvatec.data.media.File;
import com.valvatec.data.media.Folder;
import com.valvatec.domain.lock.AppAPI;
import com.valvatec.domain.media.MediaAPI;
import com.valvatec.lock.views.views.AnimationImageView;

import java.util.HashMap;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class LoadImagePresenter extends Presenter {
    private static LoadImagePresenter instance = new LoadImagePresenter();
    private MediaAPI mediaApi = MediaAPI.getInstance();
    /**
     * Maps a request key to the view waiting for it; a later request with the same key replaces
     * the earlier view, which then receives no reply.
     */
    private final HashMap pendingViews = new HashMap();

    public static LoadImagePresenter getInstance() {
        return instance;
    }

    @Override
    public void attach(Context context) {
        super.attach(context);

        mediaApi.attach(context);
    }

    /**
     * Only the pending views are dropped; the event-bus registration and the context from attach
     * stay in place.
     */
    @Override
    public void detach() {
        pendingViews.clear();
    }

    public void loadIcon(AnimationImageView view, String packageName, boolean startLoading) {
        Bitmap bitmap = ImageManager.getBitmap("_icon_" + packageName);

        // A cached, unrecycled bitmap is shown without animation; otherwise the view is blanked so
        // it does not keep its previous image.
        if (bitmap != null && !bitmap.isRecycled()) {
            view.setImageBitmapAnimated(bitmap, false);
        } else {
            view.setImageDrawable(null);
            // With startLoading false, the view stays blank and nothing is queued.
            if (startLoading) {
                view.setTag(packageName);

                pendingViews.put(packageName, view);

                AppAPI.getInstance().queueIcon(packageName);
            }
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "_get_ic_done")
    public void onReceiveIcon(GetIconEvent event) {
        String packageName = event.packageName;
        Bitmap bitmap = event.icon;

        AnimationImageView view = (AnimationImageView)pendingViews.remove(packageName);

        // The tag check drops a reply for a view that has since been given another key; a null or
        // recycled bitmap also leaves the view blank.
        if (bitmap != null && !bitmap.isRecycled() && view != null && packageName.equals(view.getTag())) {
            view.setImageBitmapAnimated(bitmap, true);
        }
    }


    /**
     * Uses the same matching as onReceiveIcon, keyed by path.
     */
    @Subscriber(tag = "_lmte_d_")
    public void onReceiveThumbnail(LoadMediaThumbnailEvent event) {
        String path = event.path;
        Bitmap bitmap = event.thumbnail;

        AnimationImageView view = (AnimationImageView)pendingViews.remove(path);

        if (bitmap != null && !bitmap.isRecycled() && view != null && path.equals(view.getTag()))
            view.setImageBitmapAnimated(bitmap, true);
    }

    /**
     * The folder's cover path serves as the cache key, the map key and the tag.
     */
    public void loadFolderThumbnail(Folder folder, AnimationImageView view, boolean startLoading) {
        Bitmap bitmap = ImageManager.getBitmap(folder.getCoverPath());

        if (bitmap != null && !bitmap.isRecycled()) {
            view.setImageBitmapAnimated(bitmap, false);
        } else {
            view.setImageDrawable(null);
            if (startLoading) {
                view.setTag(folder.getCoverPath());

                pendingViews.put(folder.getCoverPath(), view);

                mediaApi.queueFolderThumbnail(folder);
            }
        }
    }

    /**
     * The file path serves as the cache key, the map key and the tag.
     */
    public void loadFileThumbnail(File file, AnimationImageView view, boolean startLoading) {
        Bitmap bitmap = ImageManager.getBitmap(file.path);

        if (bitmap != null && !bitmap.isRecycled()) {
            view.setImageBitmapAnimated(bitmap, false);
        } else {
            view.setImageDrawable(null);

            if (startLoading) {
                view.setTag(file.path);

                pendingViews.put(file.path, view);

                mediaApi.queueFileThumbnail(file);
            }
        }
    }
}
