/*
 * Builds the theme lists on a background thread and posts them in the same LoadThemeEvent.
 * Installed theme packages are found through activities that answer a theme action. Each one gets
 * its preview cached, and packages whose preview fails are dropped. The list is framed by
 * "default" and "custom". Downloadable entries and URL pairs come from shared preferences,
 * excluding installed packages, and liked names become a lookup map.
 */
package com.valvatec.domain.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;

import com.valvatec.data.ImageManager;
import com.valvatec.data.Preference;
import com.valvatec.domain.UseCase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class GetThemesUseCase extends UseCase {
	public GetThemesUseCase(Context context, EventBus bus) {
		super(context, bus);
	}

	@Subscriber(mode = ThreadMode.ASYNC)
	public void loadThemes(LoadThemeEvent ev){
		HashMap<String, Boolean> duplicated = new HashMap<String, Boolean>();
		ArrayList userThemePackageName = new ArrayList();
		userThemePackageName.clear();
		// "default" sits at index 0, which is why the preview loop starts at 1.
		userThemePackageName.add("default");
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> availableActivities =pm.queryIntentActivities(
				new Intent("lock.intent.action.LOCK_THEME").addCategory(Intent.CATEGORY_DEFAULT),
				PackageManager.GET_ACTIVITIES);
		for(ResolveInfo ri:availableActivities){
			String pn = ri.activityInfo.packageName;
			addThemeEntry(userThemePackageName, pm, pn);
			// Installed packages marked here are left out of the downloadable list.
			duplicated.put(pn, true);
		}
		String tpn;
		// On a failure the entry is removed and j and size step back together, so the next package
		// moves into the same index and is still checked.
		for (int j = 1, size = userThemePackageName.size(); j < size; j++) {
			tpn = (String)userThemePackageName.get(j);
			if(!ImageManager.hasPreview(tpn)){
				try {
					BitmapDrawable bd;
					Context tc = context.createPackageContext(tpn, Context.CONTEXT_IGNORE_SECURITY);
					bd = (BitmapDrawable)tc.getResources().getDrawable(tc
							.getResources().getIdentifier("theme_preview", "drawable", tpn));
					ImageManager.savePreview(tpn, bd.getBitmap());
					bd.getBitmap().recycle();
				}catch(Exception e){
					userThemePackageName.remove(j);
					// Unmarking a failed package lets it appear as downloadable again if the
					// preferences list it.
					duplicated.remove(tpn);
					j--;
					size--;
					e.printStackTrace();
				}
			}
		}
		userThemePackageName.add("custom");
		ev.themeList = userThemePackageName;
		ArrayList<String> downloadable = new ArrayList<String>();
		SharedPreferences prefs = Preference.getPrefs();
		String themeStringUrl = prefs.getString("themes-new", null);
		Set<String> themeUrlEntries = prefs.getStringSet("themes-url", null);
		HashMap<String, String> themeUrls = ev.themeUrls = new HashMap<String, String>();
		// Without "themes-new", the older "themes" string set is read, and an entry counts only if
		// its preview is already cached.
		if(themeStringUrl == null /* backward compatible */){
			Set<String> themes = prefs.getStringSet("themes", null);
			if(themes != null){
				Iterator<String> iter = themes.iterator();
				while(iter.hasNext()){
					String themePackage = iter.next();
					String pn = themePackage;
					// Entries may carry a suffix after '&'; "pkg&extra" is matched as "pkg" but
					// kept whole in the list.
					if(themePackage.contains("&")){
						pn = themePackage.substring(0, themePackage.indexOf("&"));
					}
					if (!duplicated.containsKey(pn) && ImageManager.hasPreview(pn)){
						downloadable.add(themePackage);
					}
				}
			}
		} else {
			String[] thaUrls = themeStringUrl.split(";");
			for (String tu : thaUrls) {
				String pn = tu;
				if(tu.contains("&")){
					pn = tu.substring(0, tu.indexOf("&"));
				}
				if(!duplicated.containsKey(pn)){
					downloadable.add(tu);
				}
			}
			if(themeUrlEntries != null){
				Iterator<String> iter = themeUrlEntries.iterator();
				while(iter.hasNext()){
					// Each entry is split on ';'; only exact two-part entries are stored, first
					// part as key and second as value. This map is filled only in the "themes-new"
					// branch.
					String[] theme_url_split = iter.next().split(";");
					if(theme_url_split.length == 2){
						themeUrls.put(theme_url_split[0], theme_url_split[1]);
					}
				}
			}
		}
		ev.downloadableThemes = downloadable;
		HashMap<String, Boolean> likedTheme = new HashMap<String, Boolean>();
		if(prefs.contains("like")){
			String[] likeThemes = prefs.getString("like", "").split(";");
			for (String likedTpn : likeThemes) {
				likedTheme.put(likedTpn, true);
			}
		}
		ev.likedThemes = likedTheme;
		bus.post(ev, "_l_t_e_");
		release();
	}

	/**
	 * Posts an empty event, which loadThemes fills and reposts on its tag.
	 */
	public Void requestThemeLoad(Void... meaningless){
		bus.post(new LoadThemeEvent());
		return null;
	}

	/**
	 * Adds the name first, so it stays listed even if the component change throws. Any Exception
	 * or Error is swallowed.
	 */
	private void addThemeEntry(ArrayList arr, PackageManager pm, String pn){
		arr.add(pn);
		try{
			if(pm.getComponentEnabledSetting(new ComponentName(pn, pn + ".Explore"))
					!= PackageManager.COMPONENT_ENABLED_STATE_DISABLED){
				pm.setComponentEnabledSetting(new ComponentName(pn, pn + ".Explore"),
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
						PackageManager.DONT_KILL_APP);
			}
		}catch(Exception e){
		}catch(Error e){
		}
	}
}
