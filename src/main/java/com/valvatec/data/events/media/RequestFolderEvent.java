package com.valvatec.data.events.media;

import com.valvatec.data.media.Folder;

/**
 * Request for a folder by path; folder holds the result, safe picks the vault, video the media type.
 */
public class RequestFolderEvent
{
	public String path;
	public boolean safe;
	public boolean video;
	public Folder folder;

	public RequestFolderEvent(boolean safe, boolean video, String path)
	{
		this.safe = safe;
		this.path = path;
		this.video = video;
	}
}
