/*
 * Holds one public, untyped list field named intruders, nothing else.
 */
package com.valvatec.data.events;

import java.util.ArrayList;

public class LoadIntruderEvent
{
	public ArrayList intruders;
}
