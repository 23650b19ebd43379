package com.valvatec.data.events.media;

import com.valvatec.data.media.Folder;

/**
 * Request for a folder by path; folder holds the result, recursive and ascending steer the load.
 */
public class RequestFolderEvent
{
	public String path;
	public boolean recursive;
	public boolean ascending;
	public Folder folder;

	public RequestFolderEvent(boolean recursive, boolean ascending, String path)
	{
		this.recursive = recursive;
		this.path = path;
		this.ascending = ascending;
	}
}
