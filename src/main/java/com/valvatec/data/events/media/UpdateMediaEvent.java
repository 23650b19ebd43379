package com.valvatec.data.events.media;

/**
 * Describes a change to the media list between two indexes as an add or a delete.
 */
public class UpdateMediaEvent
{
	public int fromIndex;
	public int toIndex;

	public boolean added;
	public boolean deleted;
}
