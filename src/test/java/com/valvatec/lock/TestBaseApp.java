package com.valvatec.lock;

import android.os.Environment;

import com.facebook.soloader.SoLoader;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric creates "Test" + the manifest's Application class when it exists on the test class
 * path. SoLoader (Fresco.initialize) needs test mode under Robolectric (no nativeLibraryDir), and
 * the external storage that MediaCore's vault lives on is reported mounted, as on a phone.
 */
public class TestBaseApp extends BaseApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
