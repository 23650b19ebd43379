package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if ("hotapp".equals(f.getArguments().getString("list"))) list = (ListView) f.getView().findViewById(R.id.app_center_list);
        }
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        TextView name = (TextView) row.findViewById(R.id.name);
        list.performItemClick(row, 0, 0);
        Intent opened = shadowOf(app).getNextStartedActivity();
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
        Application app = RuntimeEnvironment.getApplication();
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        Preference.initPrefs(app);
        Preference.getPrefs().edit().putStringSet("plugins", Collections.singleton("plugin.cleaner"))
                .putString("plugin.cleaner", "{\"name\":\"Cleaner\",\"packageName\":\"com.example.cleaner\","
                        + "\"iconUrl\":\"icons/cleaner.png\",\"description\":\"Frees space\","
                        + "\"downloadUrl\":\"https://example.com/cleaner.apk\"}").commit();
        PluginActivity activity = Robolectric.buildActivity(PluginActivity.class).setup().get();
        assertEquals(1, activity.plugins.size());
        activity.onPluginItemClicked(0); // not installed: download
        assertEquals("https://example.com/cleaner.apk", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
