package com.valvatec.data.events.media;

import java.util.ArrayList;

/**
 * The safe and video flags are set by the requester; medias holds the result.
 */
public class LoadMediaEvent
{
	public boolean safe;
	public boolean video;
	public ArrayList medias;

	public LoadMediaEvent(boolean safe, boolean video)
	{
		this.safe = safe;
		this.video = video;
	}
}
