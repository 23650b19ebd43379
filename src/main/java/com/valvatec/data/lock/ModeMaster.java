/*
 * Tracks modes by name and which one is current, using a marker file __c_u_r_r_e_n_t__ in the
 * modes directory that holds the current mode's name. reload rebuilds the map from the directory
 * listing and falls back to a Default mode when the directory is empty or the marker is missing.
 * switchTo moves the current flag and rewrites the marker.
 */
package com.valvatec.data.lock;

import com.valvatec.common.Utils;
import com.valvatec.common.datatype.SharedHashMap;
import com.valvatec.data.Configure;

import java.io.File;

public class ModeMaster
{
	public SharedHashMap modes = new SharedHashMap();
	public ModeEntity current;

	public void reload()
	{
		modes.clear();

		String[] files = getModesDir().list();
		// A null or empty listing creates Default, which writes both its own file and the marker.
		if (files != null && files.length != 0)
		{
			loadCurrent();

			for (String file : files)
			{
				// Skips the marker and the names loadCurrent already added, so those entries keep
				// their flags.
				if (!file.equals("__c_u_r_r_e_n_t__") && !modes.containsKey(file))
				{
					ModeEntity mode = new ModeEntity(file);
					modes.put(file, mode);
				}
			}
		}
		else
		{
			createDefault();
		}
	}

	private void createDefault()
	{
		ModeEntity mode = new ModeEntity("Default");
		mode.load(); // a Default file already there keeps its entries
		addMode(mode);
		switchTo(mode);
	}

	private File getModesDir()
	{
		return new File(ModeEntity.modesDir);
	}

	private File getCurrentFile()
	{
		return new File(Configure.modesPath + "__c_u_r_r_e_n_t__");
	}

	private void loadCurrent()
	{
		String name = Utils.readFile(getCurrentFile());

		if (name == null)
		{
			createDefault();
		}
		else
		{
			ModeEntity mode;

			// Default is always present and active alongside whatever mode the marker names.
			mode = new ModeEntity("Default");
			mode.active = true;
			modes.put("Default", mode);

			current = new ModeEntity(name);
			current.active = true;
			current.current = true;
			modes.put(name, current);
			current.load();
		}
	}

	public void switchTo(ModeEntity mode)
	{
		mode.current = true;
		mode.active = true;

		if (current != null && !current.name.equals(mode.name))
		{
			current.current = false;
			// The mode left behind stays active only if it is Default.
			current.active = current.name.equals("Default");
		}
		current = mode;
		current.load();

		Utils.writeFile(getCurrentFile(), mode.name);
	}

	public void addMode(ModeEntity mode)
	{
		modes.put(mode.name, mode);
		mode.save();
	}

	public void removeMode(ModeEntity mode)
	{
		modes.remove(mode.name);
		mode.delete();
	}
}
