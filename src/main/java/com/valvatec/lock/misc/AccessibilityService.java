/*
 * Relays the package name from each accessibility event to ApplockService so it can react to the
 * app now in front, ignoring events from this app's own windows. It also tells ApplockService when
 * the accessibility connection starts and when it is unbound.
 */
package com.valvatec.lock.misc;

import android.content.Intent;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityService extends android.accessibilityservice.AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event != null && event.getPackageName() != null) {
            String packageName = event.getPackageName().toString();
            if (!packageName.equals(getPackageName())) {
                ApplockService.onForegroundPackage(this, packageName);
            }
        }
    }

    @Override
    public void onInterrupt() {
        Log.e("haha", "interrupted");
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        ApplockService.onAccessibilityConnected(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // ApplockService is told before the superclass unbinds, while this service can still be
        // passed along.
        ApplockService.onAccessibilityDisconnected(this);
        return super.onUnbind(intent);
    }
}
