/*
 * Two public flags; the no-argument constructor sets unlocked, leaving locked false.
 */
package com.valvatec.data.events.lock;

public class UnlockEvent
{
	public boolean unlocked;
	public boolean locked;

	public UnlockEvent(boolean unlocked)
	{
		this.unlocked = unlocked;
	}

	public UnlockEvent()
	{
		unlocked = true;
	}
}
