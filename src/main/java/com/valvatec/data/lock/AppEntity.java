/*
 * Holds a package name, label, order value and locked flag.
 */
package com.valvatec.data.lock;

public class AppEntity
{
	public String packageName;
	public String label;
	public int order;

	public boolean locked = false;
}
