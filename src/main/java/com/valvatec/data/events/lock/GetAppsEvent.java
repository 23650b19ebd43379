/*
 * Pairs an untyped list of apps with one ModeEntity; no logic.
 */
package com.valvatec.data.events.lock;

import com.valvatec.data.lock.ModeEntity;

import java.util.ArrayList;

public class GetAppsEvent
{
	public ArrayList apps;
	public ModeEntity mode;
}
