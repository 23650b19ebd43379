/*
 * Reacts to system broadcasts by starting ApplockService. On boot and on any action not listed, it
 * only starts that service. A newly added package gets the service started with work 1 and is
 * locked through AppAPI. A removed package is unlocked. In both package cases, replacing updates,
 * packages whose name starts with this app's package name and packages offering a lock theme
 * activity are skipped.
 */
package com.valvatec.lock.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.valvatec.domain.lock.AppAPI;

import java.util.List;

public class UpdateAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)  {
        Log.e("haha","update recv");
        // A switch on a String calls hashCode, so an intent without an action throws
        // NullPointerException here.
        switch (intent.getAction()){
            case Intent.ACTION_BOOT_COMPLETED:
                context.startService(new Intent(context, ApplockService.class));
                break;
            case Intent.ACTION_PACKAGE_ADDED:
                String installedPackageName = getPackageNameFromIntent(context,intent);
                if (installedPackageName != null && !isLockThemeInstalled(context,installedPackageName)) {
                    context.startService(new Intent(context, ApplockService.class).putExtra("_work_", 1).putExtra("_pkg_", installedPackageName));
                    AppAPI.getInstance().lockApp(installedPackageName);
                }
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                String removedPackageName = getPackageNameFromIntent(context,intent);
                if (removedPackageName != null && !isLockThemeInstalled(context,removedPackageName)) {
                    AppAPI.getInstance().unlockApp(removedPackageName);
                }
                break;
            default:
                context.startService(new Intent(context, ApplockService.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
        }

    }

    /**
     * A package counts as a lock theme when it has at least one activity that answers
     * lock.intent.action.LOCK_THEME.
     */
    private boolean isLockThemeInstalled(Context context,String packageName) {
        Intent lockTheme = new Intent("lock.intent.action.LOCK_THEME");
        lockTheme.setPackage(packageName);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(lockTheme,
                0);
        return list != null && list.size() > 0;
    }

    private String getPackageNameFromIntent(Context context,Intent intent){
        // Broadcasts with EXTRA_REPLACING set return null, so an app update neither locks nor
        // unlocks the app. For example, "package:com.example.app" becomes "com.example.app".
        if (intent.getDataString() != null && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            String installedPackageName = intent.getDataString().substring("package:".length());
            // startsWith also excludes any package whose name extends this app's package name, not
            // just the app itself.
            if(!installedPackageName.startsWith(context.getPackageName()))
                return installedPackageName;
        }
        return null;
    }
}
