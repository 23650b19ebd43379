package com.valvatec.data.lock.filters;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.valvatec.data.R;
import com.valvatec.data.lock.AppEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Group 0: the apps most worth locking (chat and social apps, and the settings, which
 * ThirdPartiesFilter never lists), then the lock-screen entry and the switch entries of
 * SwitchesFilter. Must run first: every package it lists is removed from resolveInfoMap.
 */
public class RecommendsFilter {
    private static final List<String> packages = Arrays.asList(
            "com.whatsapp", "com.facebook.katana", "com.facebook.orca", "com.instagram.android",
            "com.twitter.android", "com.snapchat.android", "org.telegram.messenger", "com.viber.voip",
            "com.skype.raider", "jp.naver.line.android", "com.kakao.talk", "com.tencent.mm",
            "com.tencent.mobileqq", "com.google.android.gm", "com.android.settings");

    // pairs of entry name and label: the lock-screen entry AppLockListAdapter knows, then the
    // switch keys of SwitchesFilter.switchIcons
    private static final Object[] entries = new Object[]{
            "com.app.lock.screen", R.string.lock_screen, "wifi", R.string.wifi,
            "gprs", R.string.mobile_data, "blue", R.string.bluetooth, "nfc", R.string.NFC,
            "gps", R.string.GPS, "hotspot", R.string.hotspot};

    public ArrayList collectRecommendedApps(Context context, HashMap resolveInfoMap) {
        ArrayList apps = new ArrayList();
        PackageManager pm = context.getPackageManager();
        // Recommended apps are added only when they resolve, in the order of the list above.
        for (String packageName : packages) {
            ResolveInfo ri = (ResolveInfo) resolveInfoMap.remove(packageName);
            if (ri != null) {
                apps.add(newEntity(packageName, ri.loadLabel(pm).toString()));
            }
        }
        for (int i = 0; i < entries.length; i += 2) {
            apps.add(newEntity((String) entries[i], context.getString((Integer) entries[i + 1])));
        }
        return apps;
    }

    /**
     * Adds a newly installed package when it is a recommended one; false sends the caller on to
     * the third-party group.
     */
    public boolean addPackage(Context context, PackageInfo packageInfo, ArrayList recommendedApps) {
        if (!packages.contains(packageInfo.packageName)) {
            return false;
        }
        removePackage(packageInfo.packageName, recommendedApps);
        String label = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        recommendedApps.add(0, newEntity(packageInfo.packageName, label));
        return true;
    }

    /**
     * Removes every entry of the package; false when the group held none.
     */
    public boolean removePackage(String packageName, ArrayList recommendedApps) {
        boolean found = false;
        for (int i = recommendedApps.size() - 1; i >= 0; i--) {
            if (((AppEntity) recommendedApps.get(i)).packageName.equals(packageName)) {
                recommendedApps.remove(i);
                found = true;
            }
        }
        return found;
    }

    private AppEntity newEntity(String packageName, String label) {
        AppEntity entity = new AppEntity();
        entity.packageName = packageName;
        entity.label = label;
        entity.order = 0;
        return entity;
    }
}
