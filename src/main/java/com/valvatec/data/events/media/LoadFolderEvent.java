package com.valvatec.data.events.media;

import com.valvatec.data.media.Folder;

/**
 * Result for one folder, located by its category, with a success flag.
 */
public class LoadFolderEvent
{
	public int category;
	public Folder folder;
	public boolean success;
}
