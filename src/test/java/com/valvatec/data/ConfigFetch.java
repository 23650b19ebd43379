package com.valvatec.data;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.valvatec.ad.AdMaster;
import com.valvatec.common.TrackerApi;
import com.valvatec.lock.di.QueuedEventExecutorModule;

import java.io.File;

import stubs.config.ConfigServer;

/**
 * Test glue: starts the stub config server on 443 (the JVM runs with jdk.net.hosts.file and
 * javax.net.ssl.trustStore from src/test/resources) and runs the app's config fetch the way
 * BaseApp schedules it, after the parts of BaseApp.onCreate the fetch rests on.
 */
public class ConfigFetch {
    private static boolean queueStarted; // the event bus outlives each test's Application

    public static ConfigServer startServer() throws Exception {
        ConfigServer server = new ConfigServer();
        server.start(443, ConfigFetch.class.getResourceAsStream("/tls/config-server.p12"), "stubpass".toCharArray());
        return server;
    }

    /** One fetch from a stub server started for it and stopped after; returns that server. */
    public static ConfigServer fetchOnce(Application app) throws Exception {
        ConfigServer server = startServer();
        try {
            fetch(app);
        } finally {
            server.stop();
        }
        return server;
    }

    /** Returns once the hot apps are stored and the own ads' images are downloaded. */
    public static void fetch(Application app) throws Exception {
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        Preference.initPrefs(app);
        Configure.init(app);
        if (!queueStarted) {
            QueuedEventExecutorModule.init(app);
            queueStarted = true;
        }
        TrackerApi.init(app, "UA-0-0");
        AdMaster.init(app, Configure.cacheDir);
        ServerAPI.scheduleConfigFetch(app, new Handler(Looper.getMainLooper()));
        File image = new File(Configure.cacheDir + "oa." + ConfigServer.APPS[ConfigServer.APPS.length - 1][0] + ".im");
        for (int i = 0; i < 300 && !(image.length() > 0 && Preference.getPrefs().contains("hotapp")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
