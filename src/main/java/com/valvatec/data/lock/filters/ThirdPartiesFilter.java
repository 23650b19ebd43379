/*
 * Turns whatever launcher entries remain in the caller's map into AppEntity rows. Apps flagged as
 * system get order 3; the rest get order 2. Each group is sorted by label, with user apps first.
 * The map is cleared afterwards, so any filter that should claim packages first, like
 * SystemsFilter, must run before this. addPackage and removePackage update a list that was already
 * built.
 */
package com.valvatec.data.lock.filters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.valvatec.data.lock.AppEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ThirdPartiesFilter {
    public static final Comparator labelComparator = new ThirdPartiesFilter$1();

    public ArrayList collectThirdPartyApps(Context context, HashMap resolveInfoMap) {
        AppEntity entity;
        ArrayList userApps = new ArrayList();
        ArrayList systemApps = new ArrayList();
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo ri : (ResolveInfo[]) resolveInfoMap.values().toArray(new ResolveInfo[resolveInfoMap.size()])) {
            entity = new AppEntity();
            entity.label = ri.loadLabel(pm).toString();
            entity.packageName = ri.activityInfo.packageName;
            // The settings package is skipped and appears in neither group.
            if (!entity.packageName.equals("com.android.settings")) {
                // System apps get order 3 and follow the user apps.
                if (isSystemApp(ri)) {
                    entity.order = 3;
                    systemApps.add(entity);
                } else {
                    entity.order = 2;
                    userApps.add(entity);
                }
            }
        }
        // Empties the caller's map, so it is unusable for a second pass.
        resolveInfoMap.clear();
        Collections.sort(userApps, labelComparator);
        Collections.sort(systemApps, labelComparator);
        // System apps are appended after the sorted user apps, e.g. user [B, D] and system [A]
        // give [B, D, A].
        userApps.addAll(systemApps);
        systemApps.clear();
        return userApps;
    }

    private boolean isSystemApp(ResolveInfo resolveInfo) {
        // True when the application carries ApplicationInfo.FLAG_SYSTEM.
        return (resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public void addPackage(Context context, PackageInfo packageInfo, ArrayList thirdPartyApps) {
        AppEntity entity = new AppEntity();
        entity.label = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        entity.packageName = packageInfo.packageName;
        entity.order = 2;
        thirdPartyApps.add(entity);
        // Re-sorts the whole list by label alone, so after this call entries are ordered by label
        // regardless of their order value.
        Collections.sort(thirdPartyApps, labelComparator);
    }

    public void removePackage(String packageName, ArrayList thirdPartyApps) {
        // Walks backwards so removing index i doesn't shift entries not yet checked; every entry
        // with a matching name is removed.
        for (int i = thirdPartyApps.size() - 1; i >= 0; i--) {
            if (((AppEntity) thirdPartyApps.get(i)).packageName.equals(packageName)) {
                thirdPartyApps.remove(i);
            }
        }
    }
}
