/*
 * Carries an includeHidden flag fixed at construction, plus a path and single or array File and
 * Folder slots.
 */
package com.valvatec.data.events.media;

import com.valvatec.data.media.Folder;

import java.io.File;

public class LoadCommonFileEvent
{
	public boolean includeHidden;
	public String path;
	public File file;
	public File[] files;
	public Folder folder;
	public Folder[] folders;

	public LoadCommonFileEvent(boolean includeHidden)
	{
		this.includeHidden = includeHidden;
	}
}
