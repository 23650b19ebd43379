/*
 * Robolectric tests for the hot-apps tab and the plugins screen. The first test fetches the config
 * once, selects the pager's second page, and finds the fragment whose "list" argument is "hotapp".
 * It then clicks that list's first row and checks that the started activity's data is the Play
 * Store link for the matching entry of ConfigServer.APPS. The other two tests build PluginActivity
 * through openCleanerPlugin, which writes one plugin's JSON into the prefs before setup. They
 * check the plugin's download link, and for an installed package with no launcher, that launch
 * starts nothing and an uninstall result marks the plugin not installed.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.valvatec.applock.R;
import com.valvatec.data.ConfigFetch;
import com.valvatec.data.Preference;
import com.valvatec.data.plugin.Plugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubs.config.ConfigServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotAppsActivityTest {

    @Test
    public void hotAppsTabListsServedAppsAndOpensTheirLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigFetch.fetchOnce(app);
        HotAppsActivity activity = Robolectric.buildActivity(HotAppsActivity.class).setup().get();
        activity.AppViewPager.setCurrentItem(1); // tabs: themes, apps, games
        // Draining the main looper lets the newly selected page's fragment be created and its view
        // attached before the fragments are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = null;
        // Every attached fragment is scanned, and only the one whose "list" argument is "hotapp"
        // supplies the ListView.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if ("hotapp".equals(f.getArguments().getString("list"))) list = (ListView) f.getView().findViewById(R.id.app_center_list);
        }
        assertEquals(3, list.getAdapter().getCount());
        // The row is built straight from the adapter with no recycled view, so its name text is
        // the one that belongs to position 0, the position clicked next.
        View row = list.getAdapter().getView(0, null, list);
        TextView name = (TextView) row.findViewById(R.id.name);
        list.performItemClick(row, 0, 0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Index 1 of each served entry is matched against the row's shown name, and index 0 is
        // what ends the store link; with no match the loop falls through to the AssertionError.
        for (String[] served : ConfigServer.APPS) {
            if (served[1].equals(name.getText().toString())) {
                assertEquals("https://play.google.com/store/apps/details?id=" + served[0], opened.getDataString());
                return;
            }
        }
        throw new AssertionError("not a served app: " + name.getText());
    }

    @Test
    public void pluginsListedFromPrefsAndDownloadOpensUrl() {
        PluginActivity activity = openCleanerPlugin();
        // The prefs' "plugins" set names a single key, so one plugin is loaded.
        assertEquals(1, activity.plugins.size());
        activity.onPluginItemClicked(0); // not installed: download
        // The plugin is not installed, so the click opens the downloadUrl from its JSON.
        assertEquals("https://example.com/cleaner.apk", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void installedPluginWithoutALauncherStaysOpenAndItsUninstallReloadsTheList() {
        FirstRunUnlockTest.install("com.example.cleaner");
        // Removing the package's Main activity leaves it installed but without a launcher activity
        // to start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(
                new ComponentName("com.example.cleaner", "com.example.cleaner.Main"));
        PluginActivity activity = openCleanerPlugin();
        View row = activity.pluginListView.getAdapter().getView(0, null, activity.pluginListView);
        row.findViewById(R.id.launch).performClick(); // no launcher activity: nothing to start
        assertNull(shadowOf(activity).getNextStartedActivity());
        FirstRunUnlockTest.idle(0); // the buttons take one tap a frame

        row.findViewById(R.id.uninstall).performClick();
        // The uninstall is started for a result; its intent is kept so the result can be answered
        // against it.
        Intent uninstall = shadowOf(activity).getNextStartedActivityForResult().intent;
        // the system's uninstaller removes the package; it answers OK only when asked for a result
        shadowOf(activity.getPackageManager()).deletePackage("com.example.cleaner");
        // The result code follows the intent's EXTRA_RETURN_RESULT flag: RESULT_OK when it is
        // true, RESULT_CANCELED otherwise.
        shadowOf(activity).receiveResult(uninstall, uninstall.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false)
                ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        assertFalse(((Plugin) activity.plugins.get(0)).installed);
    }

    /** The plugins screen with one plugin, com.example.cleaner, in the prefs. */
    static PluginActivity openCleanerPlugin() {
        Application app = RuntimeEnvironment.getApplication();
        // SoLoader's test mode lets Fresco initialize under Robolectric; both must run before the
        // activity is built.
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        Preference.initPrefs(app);
        // The "plugins" set names pref keys, and each named key holds one plugin's JSON. commit
        // writes synchronously, so the activity reads these values at setup.
        Preference.getPrefs().edit().putStringSet("plugins", Collections.singleton("plugin.cleaner"))
                .putString("plugin.cleaner", "{\"name\":\"Cleaner\",\"packageName\":\"com.example.cleaner\","
                        + "\"iconUrl\":\"icons/cleaner.png\",\"description\":\"Frees space\","
                        + "\"downloadUrl\":\"https://example.com/cleaner.apk\"}").commit();
        return Robolectric.buildActivity(PluginActivity.class).setup().get();
    }
}
