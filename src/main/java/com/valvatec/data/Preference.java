/*
 * Keeps the app's settings in three places: a SharedPreferences file opened by initPrefs, the
 * SafeDB instance, and a map that exists only in memory. initPrefs must run before any method that
 * touches prefs, because prefs stays null until then. Writes go through apply, so they are saved
 * in the background, while reads see the new value at once. Some keys work together: a
 * newest-version number controls the notice and unlock alerts, a stored version code resets the
 * refresh flag, and a cached char array mirrors SafeDB config entry 1.
 */
package com.valvatec.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valvatec.common.SafeDB;
import com.valvatec.common.datatype.SInt;

import java.util.Calendar;
import java.util.HashMap;

public class Preference {
	/**
	 * Set only by initPrefs; every accessor uses it without a null check.
	 */
	private static SharedPreferences prefs;

	public static SharedPreferences getPrefs() {
		return prefs;
	}

	public static boolean isDaily() {
		return prefs.getBoolean("daily", false);
	}

	public static boolean isIftiEnabled() {
		return prefs.getBoolean("_i_f_t_i_", true);
	}

	public static void disableIfti() {
		prefs.edit().putBoolean("_i_f_t_i_", false).apply();
	}

	public static boolean isIftsEnabled() {
		return prefs.getBoolean("_i_f_t_s_", true);
	}

	public static void initPrefs(Context context) {
		// MODE_MULTI_PROCESS lets other processes of the app see changes when they reopen the
		// file.
		prefs = context.getSharedPreferences("_c_f_", Context.MODE_MULTI_PROCESS);
	}

	public static void setBriefSlot(int slot) {
		prefs.edit().putInt("brief_slot", slot).apply();
	}

	public static int getBriefSlot() {
		return prefs.getInt("brief_slot", 0);
	}

	public static void setConfigString(int index, String str) {
		SafeDB.getInstance().putString(Configure.secureKeys[index], str);
		// Entry 1 backs pinChars, so the cache is cleared here and getPinChars reloads the new
		// string.
		if (index == 1) {
			pinChars = null;
		}
	}

	public static String getConfigString(int index) {
		return SafeDB.getInstance().getString(Configure.secureKeys[index], "");
	}

	/**
	 * Lazy cache of SafeDB config string 1; null means it is not loaded yet or was cleared by
	 * setConfigString(1, ...).
	 */
	private static char[] pinChars;

	public static char[] getPinChars() {
		if (pinChars == null) {
			// When nothing is stored, getConfigString gives "", so the cache becomes an empty
			// array and stays that way until the next setConfigString(1, ...).
			pinChars = getConfigString(1).toCharArray();
		}
		// Every caller gets this same array instance, so a change one caller makes to it is seen
		// by all.
		return pinChars;
	}

	public static void setConfigInt(int v) {
		SafeDB.getInstance().putInt(Configure.secureKeys[0], v);
	}

	public static int getConfigInt() {
		// Gives 2 when the key is absent; use hasConfigInt to tell an absent value from a stored
		// 2.
		return SafeDB.getInstance().getInt(Configure.secureKeys[0], 2);
	}

	public static boolean hasConfigInt() {
		return SafeDB.getInstance().contains(Configure.secureKeys[0]);
	}

	public static void setKeyRecorded(boolean v) {
		prefs.edit().putBoolean("_k_r_", v).apply();
	}

	public static boolean isKeyRecorded() {
		return prefs.getBoolean("_k_r_", false);
	}

	public static void setVibrateOn(boolean v) {
		prefs.edit().putBoolean("vb_i", v).apply();
	}

	public static boolean isVibrateOn() {
		return prefs.getBoolean("vb_i", true);
	}

	public static void setHidePath(boolean v) {
		prefs.edit().putBoolean("_h_p_", v).apply();
	}

	public static boolean isHidePath() {
		return prefs.getBoolean("_h_p_", false);
	}

	public static void setIntruderEnabled(boolean v) {
		prefs.edit().putBoolean("if_k", v).apply();
	}

	public static boolean isIntruderEnabled() {
		return prefs.getBoolean("if_k", true);
	}

	public static void setNoticeEnabled(boolean v) {
		prefs.edit().putBoolean("notic_seting", v).apply();
	}

	public static boolean isNoticeEnabled() {
		return prefs.getBoolean("notic_seting", true);
	}

	public static void setBatterySetting(boolean v) {
		prefs.edit().putBoolean("battery_seting", v).apply();
	}

	public static boolean isBatterySetting() {
		return prefs.getBoolean("battery_seting", false);
	}

	public static boolean isShutterSoundEnabled() {
		return prefs.getBoolean("_is_s_", true);
	}

	public static void setShutterSoundEnabled(boolean v) {
		prefs.edit().putBoolean("_is_s_", v).apply();
	}

	public static void incrementInterruptCount() {
		// A missing key counts as 0, so the first call stores 1.
		int v = prefs.getInt("ih_nc", 0) + 1;
		prefs.edit().putInt("ih_nc", v).apply();
	}

	public static boolean hasInterruptCount() {
		return prefs.getInt("ih_nc", 0) > 0;
	}

	public static int consumeInterruptCount() {
		int v = prefs.getInt("ih_nc", 0);
		// Skips the write when the count is already zero; otherwise it returns the count from
		// before the reset, e.g. 3 is stored as 0 and 3 is returned.
		if (v > 0) {
			prefs.edit().putInt("ih_nc", 0).apply();
		}
		return v;
	}

	public static void setIaKeyEnabled(boolean v) {
		prefs.edit().putBoolean("ia_k", v).apply();
	}

	public static boolean isIaKeyEnabled() {
		return prefs.getBoolean("ia_k", true);
	}

	public static boolean isRefreshAllowed() {
		return !prefs.getBoolean("_cpd_p_rfs_", false);
	}

	public static void setRefreshFlag(boolean v) {
		prefs.edit().putBoolean("_cpd_p_rfs_", v).apply();
	}

	public static void checkAppVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			int oldVersion = prefs.getInt("_cpd_p_ver", 0);
			// Only a higher version code triggers the update, so a downgrade changes nothing. On
			// first install 0 is below any real code. Clearing _cpd_p_rfs_ makes isRefreshAllowed
			// true again after each upgrade.
			if (oldVersion < info.versionCode) {
				prefs.edit().putInt("_cpd_p_ver", info.versionCode).putBoolean("_cpd_p_rfs_", false).apply();
			}
		} catch (PackageManager.NameNotFoundException e) {
			// The app looks up its own package; if that fails, the error is only logged and no key
			// changes.
			e.printStackTrace();
		}
	}


	public static void resetVersionFlag() {
		prefs.edit().putBoolean("version", false).apply();
	}

	public static boolean isVersionFlag() {
		return prefs.getBoolean("version", false);
	}

	public static String getDesc() {
		return prefs.getString("desc", "");
	}

	public static String getNoticeDesc(){
		return prefs.getString("noticeDesc", "");
	}

	public static String getVersionName() {
		return prefs.getString("versionName", "1.0");
	}

	public static void syncNoticeAlert() {
		prefs.edit().putInt("_NOTICE_ALERT_", prefs.getInt("_NEWEST_VER_", 0)).apply();
	}

	public static boolean hasNewNoticeAlert() {
		// True while the newest version stored by updateNewestVersion is above the one last
		// acknowledged by syncNoticeAlert.
		return prefs.getInt("_NEWEST_VER_", 0) > prefs.getInt("_NOTICE_ALERT_", 0);
	}

	public static boolean shouldShowUnlockAlert() {
		// This class never raises _UNLOCK_ALERT_TIME_; it only sets it to 0 or removes it.
		return prefs.getInt("_NEWEST_VER_", 0) > prefs.getInt("_UNLOCK_ALERT_", 0) && prefs.getInt("_UNLOCK_ALERT_TIME_", 0) < 3;
	}

	public static void updateUnlockAlert(boolean installed) {
		// When not installed, each call raises _UNLOCK_ALERT_ from 0 to 1 to 2. On the third call,
		// with alert at 2, the code takes the installed branch. That branch sets the alert to the
		// newest version and zeroes the time, so shouldShowUnlockAlert stays false until a newer
		// version arrives.
		if (!installed) {
			int alert = prefs.getInt("_UNLOCK_ALERT_", 0);
			if (alert < 2) {
				prefs.edit().putInt("_UNLOCK_ALERT_", alert + 1).apply();
			} else {
				installed = true;
			}
		}
		if (installed) {
			prefs.edit().putInt("_UNLOCK_ALERT_", prefs.getInt("_NEWEST_VER_", 0)).putInt("_UNLOCK_ALERT_TIME_", 0).apply();
		}
	}

	public static void updateNewestVersion(int ver) {
		// Only a strictly larger version clears the three acknowledgement keys, which makes both
		// alerts eligible again; an equal or older version is ignored.
		if (prefs.getInt("_NEWEST_VER_", 0) < ver) {
			prefs.edit().remove("_UNLOCK_ALERT_TIME_").remove("_UNLOCK_ALERT_").remove("_NOTICE_ALERT_").putInt("_NEWEST_VER_", ver).apply();
		}
	}


	// True at most once per day; stores the start of the current day in seconds.
	public static boolean isNewDay() {
		long sec = System.currentTimeMillis() / 1000;
		// A missing key reads as 0, so the first call returns true. Example: with midnight M
		// stored, the result is false at M+23h and true at M+24h, which then stores the new
		// midnight. Because the check uses elapsed seconds, a clock set back never triggers it.
		boolean newDay = sec - prefs.getInt("_new_day_", 0) >= 86400;
		if (newDay) {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			prefs.edit().putInt("_new_day_", (int) (c.getTimeInMillis() / 1000)).apply();
		}
		return newDay;
	}

	public static void setLanguageFlag(boolean v) {
		prefs.edit().putBoolean("_language_", v).apply();
	}

	public static boolean isLanguageFlag() {
		return prefs.getBoolean("_language_", false);
	}

	public static void setIntruderSlot(int v) {
		prefs.edit().putInt("_intruder_sl_", v).apply();
	}

	public static int getIntruderSlot() {
		return prefs.getInt("_intruder_sl_", 0);
	}

	/**
	 * Raw-typed map that holds values only in memory for the life of the process; nothing here
	 * writes it to either store.
	 */
	private static final HashMap memoryCache = new HashMap();

	public static void putCache(String k, Object v) {
		memoryCache.put(k, v);
	}

	public static Object getCache(String k) {
		return memoryCache.get(k);
	}



	public static String getSavedEmail() {
		return SafeDB.getInstance().getString("_s_em_", "");
	}

	public static void setSavedEmail(String email) {
		SafeDB.getInstance().putString("_s_em_", email);
	}

	public static final SInt fakeKeyIndex = new SInt("_cpdp_fk_ii_", 0);
	public static final SInt fakeCounter = new SInt("_cpdp_fake_", 0);

	public static int getLastSyncTime() {
		return prefs.getInt("_L_S_A_T_", 0);
	}

	public static void saveLastSyncTime() {
		// Epoch seconds cast to int, the same way isNewDay stores its day start.
		prefs.edit().putInt("_L_S_A_T_", (int) (System.currentTimeMillis() / 1000)).apply();
	}

	public static boolean isDailyPending() {
		return prefs.getBoolean("_DAILY_", false);
	}

	public static void setDailyPending(boolean v) {
		prefs.edit().putBoolean("_DAILY_", v).apply();
	}

	public static boolean isUpgrade() {
		return prefs.getBoolean("_UPGRADE_", false);
	}

	public static void setUpgrade(boolean v) {
		prefs.edit().putBoolean("_UPGRADE_", v).apply();
	}

	public static String getDailyUrl() {
		return prefs.getString("_DAILY_URL_", "");
	}

	public static void setDailyUrl(String v) {
		prefs.edit().putString("_DAILY_URL_", v).apply();
	}

}
