/*
 * Runs the app's config fetch against the stub config server and checks what gets stored: hot
 * apps, the update notice, the daily flag and the ad settings. fetchConfig starts the server and
 * fetches through ConfigFetch before each test, and stopServer shuts it afterwards. The server
 * stays up during the test, so the hourly re-fetch can reach it. One test turns the server's ads
 * flag off and advances the main looper an hour to see own ads disappear.
 */
package com.valvatec.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.valvatec.ad.FullAdMaster;
import com.valvatec.ad.NativeAdMaster;
import com.valvatec.data.hotapp.HotApp;
import com.valvatec.lock.views.activities.PasswordRecoveryTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Set;

import stubs.config.ConfigServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerConfigTest {
    private ConfigServer server;
    private Application app;

    @Before
    public void fetchConfig() throws Exception {
        server = ConfigFetch.startServer();
        app = RuntimeEnvironment.getApplication();
        ConfigFetch.fetch(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void fetchFillsHotAppsUpdateNoticeAndAds() {
        Set<String> keys = Preference.getPrefs().getStringSet("hotapp", null);
        // The string set lists one key per served app, and three are served. Each app's data is
        // stored under "hotapp." plus its package name.
        assertEquals(3, keys.size());
        HotApp app = HotApp.parse(Preference.getPrefs().getString("hotapp." + ConfigServer.APPS[0][0], null));
        assertEquals(ConfigServer.APPS[0][1], app.name);
        assertTrue(Preference.shouldShowUnlockAlert());
        assertEquals(server.noticeDesc, Preference.getNoticeDesc());
        assertTrue(Preference.isDaily());
        assertTrue(AdConfig.isFullAdEnabled());
    }

    @Test
    public void ownAdOnScanResultOpensItsUrlUntilTheConfigTurnsAdsOff() throws Exception {
        // as the scan does when the placement has nothing yet, then as ScanResultActivity shows it
        NativeAdMaster master = NativeAdMaster.getInstance("\u626b\u63cf\u7ed3\u679c\u9875");
        // applyConfig loads the placement's settings from the fetched config, after which an ad of
        // type 2 is available.
        master.applyConfig();
        assertTrue(master.hasAdsOfType(2));
        // the default graphics mode can't decode a file: image (ImageView.setImageURI); the card's
        // images are left out here, a missing image leaves the view empty as on a device
        for (java.io.File f : new java.io.File(Configure.cacheDir).listFiles()) {
            // Removes the own-ad image files cached under the "oa." prefix before the card is
            // built.
            if (f.getName().startsWith("oa.")) f.delete();
        }
        View view = master.createViewByType(2, app, NativeAdMaster.getLayoutRes(true), null);
        String title = ((TextView) view.findViewWithTag("ad_title")).getText().toString();
        view.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Finds the served package whose name matches the card's title. The opened URI's "id"
        // query parameter must name that package.
        String servedPkg = null;
        for (String[] served : ConfigServer.APPS) {
            if (served[1].equals(title)) servedPkg = served[0];
        }
        assertEquals(servedPkg, Uri.parse(opened.getDataString()).getQueryParameter("id"));

        // BaseApp's hourly fetch turns the ads off
        server.ads = false;
        // Advancing an hour runs the scheduled re-fetch, which now gets the config with ads off;
        // waitFor then polls until the type-2 ads are gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        PasswordRecoveryTest.waitFor(() -> !master.hasAdsOfType(2));
        view.performClick(); // the card still on screen opens nothing
        assertNull(shadowOf(app).getNextStartedActivity());
        // the ad SDK's managers are destroyed, and their request queues' threads stopped
        PasswordRecoveryTest.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof CacheDispatcher));
    }

    @Test
    public void exitAdFindsNoFillAndShowsNothing() {
        // RootActivity.showExitAd on the second BACK
        assertTrue(AdConfig.isFullAdEnabled());
        // Full ads are enabled, but after three seconds of looper time no activity has been
        // started.
        FullAdMaster.getInstance().showAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
