package com.valvatec.data.events.media;

/**
 * Reports the progress of an add or a delete: current items done out of total.
 */
public class UpdateMediaEvent
{
	public int total;
	public int current;

	public boolean added;
	public boolean deleted;
}
