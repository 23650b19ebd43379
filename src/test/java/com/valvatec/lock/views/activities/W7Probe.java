package com.valvatec.lock.views.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class W7Probe {
    @Test
    public void probe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.theme";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.theme";
        shadowOf(app.getPackageManager()).installPackage(info);
        Context c = app.createPackageContext("com.example.theme", Context.CONTEXT_IGNORE_SECURITY);
        System.out.println("W7 ctx " + c + " pkg " + c.getPackageName() + " res " + c.getResources() + " same " + (c.getResources() == app.getResources()));
        System.out.println("W7 id " + c.getResources().getIdentifier("theme_bg", "drawable", "com.valvatec.applock") + " " + c.getResources().getIdentifier("theme_bg", "drawable", "com.example.theme"));
        System.out.println("W7 cl " + (c.getClassLoader() == app.getClassLoader()));
        try { java.lang.reflect.Field f = ClassLoader.class.getDeclaredField("parent"); f.setAccessible(true); System.out.println("W7 field ok"); } catch (Throwable t) { System.out.println("W7 field " + t); }
    }
}
