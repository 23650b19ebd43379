package com.valvatec.data.events.media;

import android.util.SparseArray;

/**
 * Result of a file load, keyed by integer id, with a success flag.
 */
public class LoadFileEvent
{
	public SparseArray filesById;
	public boolean success;
}
