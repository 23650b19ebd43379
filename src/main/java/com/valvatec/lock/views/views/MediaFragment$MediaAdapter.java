/*
 * Adapts the media fragment's state to a two-column grid. In root mode each cell shows a Folder
 * from items. Inside a folder each cell shows a File from currentFolder. The item count comes from
 * the fragment's itemCount, which the fragment and the click listener keep in step with the mode.
 */
package com.valvatec.lock.views.views;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvatec.applock.R;
import com.valvatec.data.media.File;
import com.valvatec.data.media.Folder;

class MediaFragment$MediaAdapter extends RecyclerView.Adapter {
	final MediaFragment fragment;

	MediaFragment$MediaAdapter(MediaFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// The layout is reused from the app-lock list, so the holder binds to its applock_* ids.
		View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.applock_list_it, viewGroup, false);
		final MediaFragment$MediaHolder holder = new MediaFragment$MediaHolder(fragment,view);
		// The click listener is attached once per holder, when the holder is created, and not on
		// every bind.
		holder.itemView.setOnClickListener(new MediaFragment$MediaAdapter$1(this, holder));
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		MediaFragment$MediaHolder holder = (MediaFragment$MediaHolder) viewHolder;
		if (this.fragment.inRootLevel) {
			Folder item = (Folder) this.fragment.items.get(position);
			holder.mediaName.setText(item.name);
			// The last argument is true only while the grid is not scrolling. It is passed to the
			// presenter with the image view.
			this.fragment.presenter.loadFolderThumbnail(item, holder.thumbnail, !this.fragment.scroller.isScrolling());
		} else {
			File file = this.fragment.currentFolder.getFile(position);
			holder.mediaName.setText(file.name);
			this.fragment.presenter.loadFileThumbnail(file, holder.thumbnail, !this.fragment.scroller.isScrolling());
		}
	}

	@Override
	public int getItemCount() {
		// This is not derived from items, so callers must set itemCount before notifying a change.
		return this.fragment.itemCount;
	}
}
