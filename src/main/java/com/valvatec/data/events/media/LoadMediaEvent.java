package com.valvatec.data.events.media;

import java.util.ArrayList;

/**
 * The refresh and loadAll flags are set by the requester; medias holds the result.
 */
public class LoadMediaEvent
{
	public boolean refresh;
	public boolean loadAll;
	public ArrayList medias;

	public LoadMediaEvent(boolean refresh, boolean loadAll)
	{
		this.refresh = refresh;
		this.loadAll = loadAll;
	}
}
