/*
 * Pairs an untyped list of modes with one ModeEntity; no logic.
 */
package com.valvatec.data.events.lock;

import com.valvatec.data.lock.ModeEntity;

import java.util.ArrayList;

public class GetModesEvent
{
	public ArrayList modes;
	public ModeEntity mode;
}
