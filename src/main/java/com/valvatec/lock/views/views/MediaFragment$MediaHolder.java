/*
 * Holds the views of one media grid cell. Its annotated fields are filled by ButterFork when the
 * holder is created.
 */
package com.valvatec.lock.views.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;

public class MediaFragment$MediaHolder extends RecyclerView.ViewHolder {
    @Bind(value="applock_app_name")
    public TextView mediaName;
    @Bind(value="applock_app_icon")
    public AnimationImageView thumbnail;
    @Bind(value="applock_lock_icon")
    public View selected;

	final MediaFragment fragment;
	public MediaFragment$MediaHolder(MediaFragment fragment,View view) {
		super(view);
		this.fragment = fragment;
		// Binding in the constructor means the fields are set before onBindViewHolder can use
		// them.
		ButterFork.bind(this, view);
	}
}
