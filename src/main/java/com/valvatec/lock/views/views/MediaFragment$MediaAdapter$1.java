/*
 * Handles a tap on a media grid item. At the root level it opens the tapped folder in place.
 * Inside a folder it opens the tapped file in PhotoViewerActivity.
 */
package com.valvatec.lock.views.views;

import android.view.View;

import com.valvatec.data.media.File;
import com.valvatec.data.media.Folder;
import com.valvatec.lock.views.activities.PhotoViewerActivity;

class MediaFragment$MediaAdapter$1 implements View.OnClickListener {
	final MediaFragment$MediaAdapter adapter;
	final MediaFragment$MediaHolder holder;

	MediaFragment$MediaAdapter$1(MediaFragment$MediaAdapter adapter, MediaFragment$MediaHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		// The position is read at click time, because a recycled holder may now show a different
		// item than when it was created.
		if (this.adapter.fragment.inRootLevel) {
			this.adapter.fragment.inRootLevel = false;
			this.adapter.fragment.currentFolder = (Folder) adapter.fragment.items.get(holder.getLayoutPosition());
			// itemCount drives getItemCount(), so it must be updated before
			// notifyDataSetChanged(). The folder's list comes from sortFiles(1).
			this.adapter.fragment.itemCount = adapter.fragment.currentFolder.sortFiles(1).size();
			adapter.notifyDataSetChanged();
		} else {
			// In folder mode, positions index the current folder's files rather than items.
			File file = adapter.fragment.currentFolder.getFile(holder.getLayoutPosition());
			PhotoViewerActivity.start(adapter.fragment.getActivity(), adapter.fragment.currentFolder.path, file.name,
					file.isVideo(), file.checked);
		}
	}
}
