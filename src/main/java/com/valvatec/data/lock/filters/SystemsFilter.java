/*
 * Builds the first part of the app list, giving every entry order 1, and removes each chosen
 * package from the caller's map so that later filters don't list it again. Two packages are always
 * added, with labels taken from string resources. Seven more are added only when the map contains
 * them, and their labels come from the removed ResolveInfo.
 */
package com.valvatec.data.lock.filters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.valvatec.data.R;
import com.valvatec.data.lock.AppEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemsFilter {
    public ArrayList collectSystemApps(Context context, HashMap resolveInfoMap) {
        AppEntity entity;
        ArrayList apps = new ArrayList();
        // pairs of package name and label
        String[] packages = new String[]{
                "com.android.phone", context.getString(R.string.system_app_phone),
                "com.android.systemui", context.getString(R.string.system_app_systemui)};
        // Steps by 2 because the array holds name and label pairs: index i is the package and i+1
        // is its label.
        for (int i = 0; i < packages.length; i += 2) {
            entity = new AppEntity();
            entity.order = 1;
            entity.label = packages[i + 1];
            entity.packageName = packages[i];
            apps.add(entity);
            // Removing a key that is absent does nothing, so these two entries are added even when
            // they are not in the map.
            resolveInfoMap.remove(packages[i]);
        }
        packages = new String[]{
                "com.sec.android.gallery3d", "com.android.gallery3d", "com.android.gallery",
                "com.android.contacts", "com.android.mms", "com.android.vending", "com.android.email"};
        PackageManager packageManager = context.getPackageManager();
        int index = 0;
        while (true) {
            if (index >= packages.length) {
                break;
            }
            if (resolveInfoMap.containsKey(packages[index])) {
                entity = new AppEntity();
                // remove returns the ResolveInfo that the containsKey check just found, so one
                // call both reads the label source and drops the package from the map.
                entity.label = ((ResolveInfo) resolveInfoMap.remove(packages[index])).loadLabel(packageManager).toString();
                entity.packageName = packages[index];
                entity.order = 1;
                apps.add(entity);
            }
            index++;
        }
        return apps;
    }
}
