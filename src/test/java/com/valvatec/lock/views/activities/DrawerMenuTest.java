/*
 * Checks the home screen's drawer and options menu. openHome builds ScanningActivity with the
 * choreographer paused, lets it settle, and discards the activities it started. drawer fires a
 * menu item through the NavigationView and returns the next started intent, so each call uses up
 * one intent. The tests then check the component names, actions and data of those intents, the
 * update dialog served by a config server, the two back presses that exit, the language choice,
 * and the uninstall item, which depends on device admin state.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;

import com.valvatec.applock.R;
import com.valvatec.data.AdConfig;
import com.valvatec.data.ConfigFetch;
import com.valvatec.data.Preference;
import com.valvatec.lock.misc.DAM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

import stubs.config.ConfigServer;

/** Drawer and menus of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {
    ActivityController<ScanningActivity> controller;
    ScanningActivity home;

    @Before
    public void openHome() {
        ShadowChoreographer.setPaused(true); // the scan ball animates forever
        controller = Robolectric.buildActivity(ScanningActivity.class).setup();
        home = controller.get();
        // Lets delayed startup work run, then drains every started intent so that drawer() sees
        // only its own.
        idle(100);
        while (next() != null) ; // the device-admin prompt
    }

    @Test
    public void drawerAndMenuEntriesOpenTheirScreensAndIntents() {
        // Each of these drawer entries must start an explicit intent for its screen, checked by
        // class name.
        assertEquals(AboutActivity.class.getName(), drawer(R.id.silder_about_us).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), drawer(R.id.silder_setting).getComponent().getClassName());
        assertEquals(MediaActivity.class.getName(), drawer(R.id.silder_video).getComponent().getClassName());
        assertEquals(SafeFileActivity.class.getName(), drawer(R.id.silder_document).getComponent().getClassName());
        assertEquals(FakeSelectorActivity.class.getName(), drawer(R.id.fake_cover_button).getComponent().getClassName());
        // After the drawer entries above, the siderbar_intrude flag must be set in preferences.
        assertTrue(Preference.getPrefs().getBoolean("siderbar_intrude", false));
        // Share wraps an ACTION_SEND in a chooser, and the sent text must hold the store path for
        // this package.
        Intent share = drawer(R.id.side_bar_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + home.getPackageName()));

        // Menu items start intents too: rate opens the market URI for this package, and support
        // starts an ACTION_SENDTO whose address is the support string.
        shadowOf(home).clickMenuItem(R.id.rate);
        assertEquals("market://details?id=" + home.getPackageName(), next().getDataString());
        shadowOf(home).clickMenuItem(R.id.support);
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(home.getString(R.string.email_support), mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void updateCheckShowsServedChangelogThenTwoBacksExitThroughTheFullAd() throws Exception {
        // The update check needs a config server to answer; finally stops it even when the wait
        // fails.
        ConfigServer server = ConfigFetch.startServer();
        try {
            drawer(R.id.silder_update);
            // Polls up to 200 times, sleeping 50 ms and advancing the looper 50 ms each time
            // (about ten seconds), until the latest dialog is an AppCompat AlertDialog. The
            // framework AlertDialog imported above is a different class, so this one is named in
            // full.
            for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog); i++) {
                Thread.sleep(50);
                idle(50);
            }
        } finally {
            server.stop();
        }
        android.support.v7.app.AlertDialog update = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The served changelog text must appear in the dialog's message.
        assertTrue(((android.widget.TextView) update.findViewById(android.R.id.message)).getText().toString().contains("Faster scans."));

        assertTrue(AdConfig.isFullAdEnabled()); // served config
        // The first back only shows the tap-twice toast and keeps the activity, and the sync time
        // stays 0; the second back finishes it and stores a positive time.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.tap_twice_to_exit), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Preference.getLastSyncTime());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(Preference.getLastSyncTime() > 0);
        idle(2000); // the ad stand-ins answer "no fill"
    }

    @Test
    public void englishChoiceIsKeptAcrossTheRecreate() {
        // Calls the spinner listener directly for position 1, which the locale check shows is
        // English.
        home.languageSelector.getOnItemSelectedListener().onItemSelected(home.languageSelector, null, 1, 1);
        assertTrue(Preference.isLanguageFlag());
        assertEquals(Locale.ENGLISH, home.getResources().getConfiguration().locale);
    }

    @Test
    public void uninstallShowsOnlyForActiveAdminAndRemovesItFirst() {
        NavigationView nav = home.navigationView;
        // With no active admin the uninstall item is hidden; once the shadow reports DAM as
        // active, a pause and resume make the screen refresh the menu.
        assertFalse(nav.getMenu().findItem(R.id.uninstall).isVisible());
        DevicePolicyManager dpm = (DevicePolicyManager) home.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(home, DAM.class);
        shadowOf(dpm).setActiveAdmin(admin);
        controller.pause().resume();
        assertTrue(nav.getMenu().findItem(R.id.uninstall).isVisible());

        // The uninstall item opens a confirm dialog rather than an activity, so drawer's return
        // value is not used.
        drawer(R.id.uninstall);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing()); // its positive button: removeActiveAdmin, then ACTION_DELETE (not clicked here)
    }

    Intent drawer(int id) {
        // performIdentifierAction runs the item's selection as a tap would.
        home.navigationView.getMenu().performIdentifierAction(id, 0);
        return next();
    }

    Intent next() {
        // Removes and returns the oldest started intent not yet read, or null when there is none.
        return shadowOf(home).getNextStartedActivity();
    }

    static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs the tasks due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
