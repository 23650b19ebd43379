/*
 * Builds three groups of launchable apps, recommended, system and third-party, each produced by a
 * filter from one shared map of package names. loadFilters must run before sortedGroups,
 * addInstalledApp or removeApp, which index the groups directly; isUninitialized reports whether
 * it has. sortedGroups returns copies with locked apps first, while addInstalledApp and removeApp
 * change the stored groups. getIcon stands apart and caches icons through ImageManager.
 */
package com.valvatec.data.lock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.valvatec.data.ImageManager;
import com.valvatec.data.lock.filters.RecommendsFilter;
import com.valvatec.data.lock.filters.SwitchesFilter;
import com.valvatec.data.lock.filters.SystemsFilter;
import com.valvatec.data.lock.filters.ThirdPartiesFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class AppMaster
{
	/**
	 * Index 0 is recommended, 1 system, 2 third-party; null until loadFilters runs.
	 */
	private ArrayList filterGroups;

	public boolean isUninitialized()
	{
        if (filterGroups == null)
        {
            return true;
        }

		return false;
	}

	/**
	 * Checks the cache under "_icon_" plus the package first; any Exception or Error returns null
	 * and caches nothing.
	 */
	public Bitmap getIcon(Context context, String packageName)
	{
		Bitmap img = null;

		try
		{
			String key = "_icon_" + packageName;
			img = ImageManager.getBitmap(key);

			if (img == null)
			{
				PackageManager pm = context.getPackageManager();
				PackageInfo info;

				// The cast assumes a BitmapDrawable; another drawable type throws and ends in
				// null.
				if (SwitchesFilter.switchIcons.containsKey(packageName))
				{
					int id = (Integer)SwitchesFilter.switchIcons.get(packageName);
					img = ((BitmapDrawable)context.getResources().getDrawable(id)).getBitmap();
				}
				else
				{
					info = pm.getPackageInfo(packageName, 0);
					// Any drawable (adaptive icons too) is drawn into a bitmap of its own size.
					Drawable icon = info.applicationInfo.loadIcon(pm);
					// An icon without intrinsic size reports -1, so createBitmap throws and null
					// is returned.
					img = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
					icon.setBounds(0, 0, img.getWidth(), img.getHeight());
					icon.draw(new Canvas(img));
				}

				ImageManager.putBitmap(key, img);
			}
		}
		catch (Exception | Error e)
		{
			e.printStackTrace();
			img = null;
		}

		return img;
	}

	public void loadFilters(Context context)
	{
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> allApps = context.getPackageManager().queryIntentActivities(intent, 0);
		// Keyed by package, so a package with several launcher activities appears once, keeping
		// its last ResolveInfo.
		HashMap pkgMap = new HashMap(allApps.size());
		for (ResolveInfo ri : allApps)
		{
			pkgMap.put(ri.activityInfo.packageName, ri);
		}
		allApps.clear();

		pkgMap.remove(context.getPackageName()); // remove our app

		// This add order fixes the indices other methods rely on.
		ArrayList groups = new ArrayList();
		groups.add(new RecommendsFilter().collectRecommendedApps(context, pkgMap));
		groups.add(new SystemsFilter().collectSystemApps(context, pkgMap));
		groups.add(new ThirdPartiesFilter().collectThirdPartyApps(context, pkgMap));
		filterGroups = groups;
	}

	/**
	 * Clones the outer list and each group, so reordering leaves the stored lists intact, but the
	 * AppEntity objects are shared and their locked flags change everywhere. Only the keys of
	 * lockPackages are consulted.
	 */
	public ArrayList sortedGroups(HashMap lockPackages)
	{
		ArrayList filterGroups = (ArrayList)this.filterGroups.clone();

		int groupCount = filterGroups.size();
		for (int i = 0; i < groupCount; i++)
		{
			ArrayList clone = (ArrayList)((ArrayList)filterGroups.get(i)).clone();
			partition(lockPackages, clone, i == (groupCount - 1));
			filterGroups.set(i, clone);
		}

		return filterGroups;
	}

	// Puts locked apps first, then the unlocked ones, marking each entry.
	private void partition(HashMap lockPackages, ArrayList group, boolean thirdParty)
	{
		ArrayList topUnlockedApps = new ArrayList();
		ArrayList topLockedApps = new ArrayList();

		if (thirdParty)
		{
			Collections.sort(group, ThirdPartiesFilter.labelComparator);
		}

		// Each side keeps its order: [A, B, C] with C locked becomes [C, A, B].
		Iterator iter = group.iterator();
		while (iter.hasNext())
		{
			AppEntity app = (AppEntity)iter.next();
			if (lockPackages.containsKey(app.packageName))
			{
				app.locked = true;
				topLockedApps.add(app);
			}
			else
			{
				app.locked = false;
				topUnlockedApps.add(app);
			}
		}

		group.clear();
		group.addAll(topLockedApps);
		group.addAll(topUnlockedApps);
	}

	/**
	 * Falls back to the third-party group only when addPackage on recommended returns false; the
	 * system group is not touched, and an unknown package is logged and ignored.
	 */
	public void addInstalledApp(Context context, String pkgName)
	{
		ArrayList group;
		group = (ArrayList)filterGroups.get(0);
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
			RecommendsFilter recommendsFilter = new RecommendsFilter();
			if (!recommendsFilter.addPackage(context, info, group))
			{
				group = (ArrayList)filterGroups.get(2);
				ThirdPartiesFilter thirdPartiesFilter = new ThirdPartiesFilter();
				thirdPartiesFilter.addPackage(context, info, group);
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The third-party group is tried only when removal from recommended returns false.
	 */
	public void removeApp(Context context, String pkgName)
	{
		ArrayList group;
		group = (ArrayList)filterGroups.get(0);
		RecommendsFilter recommendsFilter = new RecommendsFilter();
		if (!recommendsFilter.removePackage(pkgName, group))
		{
			group = (ArrayList)filterGroups.get(2);
			ThirdPartiesFilter thirdPartiesFilter = new ThirdPartiesFilter();
			thirdPartiesFilter.removePackage(pkgName, group);
		}
	}
}
