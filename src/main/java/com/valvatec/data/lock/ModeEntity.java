/*
 * Represents a named set of entry keys stored as one file under Configure.modesPath, keys joined
 * by ';'. Entries load lazily on the first getEntries call; save writes every key and delete
 * removes the file. The current and active flags are plain fields that ModeEntity itself never
 * sets.
 */
package com.valvatec.data.lock;

import com.valvatec.common.Utils;
import com.valvatec.common.datatype.SharedHashMap;
import com.valvatec.data.Configure;

import java.io.File;
import java.util.Set;

public class ModeEntity
{
	final static String modesDir = Configure.modesPath;

	private boolean loaded = false;
	private final SharedHashMap entries = new SharedHashMap();

	public String name;
	public boolean current;
	public boolean active;

	public ModeEntity()
	{
	}

	public ModeEntity(String name)
	{
		this.name = name;
	}

	public boolean delete()
	{
		return getFile().delete();
	}

	private File getFile()
	{
		// The name is appended to modesDir with no separator added.
		return new File(modesDir + name);
	}

	public boolean save()
	{
		boolean status = false;

		if (name != null && name.length() > 0)
		{
			StringBuilder builder = new StringBuilder();
			if (entries.size() > 0)
			{
				for (String entry : (Set<String>)entries.keySet())
				{
					builder.append(entry).append(';');
				}
				// Drops the trailing ';'; an empty map writes an empty file.
				builder.setLength(builder.length() - 1);
			}
			status = Utils.writeFile(getFile(), builder.toString());
		}

		return status;
	}

	public boolean load()
	{
		boolean status = false;

		if (name != null && name.length() > 0)
		{
			status = true;
			String content = Utils.readFile(getFile());
			// Set even when the read fails, so getEntries does not retry.
			loaded = true;
			if (content != null)
			{
				// An empty file gives one empty-string entry, since splitting "" returns [""].
				String[] entries = content.split(";");
				for (String entry : entries)
				{
					// Keys accumulate: loading again adds keys but removes none.
					this.entries.put(entry, true);
				}
			}
			else
			{
				status = false;
			}
		}

		return status;
	}

	public SharedHashMap getEntries()
	{
		if (!loaded)
		{
			load();
		}
		return entries;
	}
}
