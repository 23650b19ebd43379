/*
 * Shows encrypted media as a two-column grid of folders that can be opened into file lists.
 * MediaPresenter loads the data between onStart() and onStop() and delivers folders through
 * showFolders(). The adapter and its click listener read this fragment's fields, so items,
 * currentFolder, inRootLevel and itemCount must stay consistent with one another.
 */
package com.valvatec.lock.views.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvatec.applock.R;
import com.valvatec.data.media.Folder;
import com.valvatec.lock.presenter.MediaPresenter;
import com.valvatec.lock.presenter.MediaUIController;

import java.util.ArrayList;

public class MediaFragment extends Fragment implements MediaUIController
{
	MediaPresenter presenter;
	MediaFragment$MediaAdapter adapter;
	/**
	 * Holds the Folder objects shown at root level. It is set only by showFolders().
	 */
	ArrayList items;
	Folder currentFolder;
	/**
	 * true lists folders, false lists the files of currentFolder.
	 */
	boolean inRootLevel = true;
	/**
	 * This is the count the adapter reports. It is 0 until data arrives.
	 */
	int itemCount = 0;
	RecyclerScroller scroller;
	RecyclerView recyclerView;
	/**
	 * Flips on every stop, so loadMedia gets false on the first start, true after the first stop,
	 * false after the second, and so on.
	 */
	boolean needsRefresh = false;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The presenter is created once per fragment instance, and it is attached and detached
		// with each start/stop cycle.
		presenter = new MediaPresenter(this);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		recyclerView = (RecyclerView) inflater.inflate(R.layout.component_recyclerview, container, false);
		adapter = new MediaFragment$MediaAdapter(this);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
		scroller = new RecyclerScroller(recyclerView, true);
		return recyclerView;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		presenter.attach(getContext());
		presenter.loadMedia(needsRefresh, false);
	}
	@Override
	public void onStop()
	{
		presenter.detach();
		needsRefresh = !needsRefresh;
		super.onStop();
	}
	@Override
	public void showFolders(ArrayList items)
	{
		this.items = items;
		itemCount = items.size();
		inRootLevel = true;
		// The presenter may deliver folders before onCreateView() has created the adapter.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void showFolder(Folder folder)
	{

	}

	@Override
	public void showLoading()
	{

	}

	@Override
	public void updateProgress(int progress, int total, boolean encrypt)
	{

	}

	@Override
	public void hideProgress()
	{

	}

	@Override
	public void onShow()
	{

	}

	@Override
	public void onDismiss()
	{

	}

	@Override
	public void onReset()
	{
		// The adapter is null until onCreateView() has run.
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}
}
