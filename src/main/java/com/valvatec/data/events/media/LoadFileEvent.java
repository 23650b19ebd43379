package com.valvatec.data.events.media;

import android.util.SparseArray;

/**
 * Result of a file load, folders keyed by category, with a success flag.
 */
public class LoadFileEvent
{
	public SparseArray foldersByCategory;
	public boolean success;
}
