/*
 * Shows the plugin list and acts on it. onCreate binds the views and runs initViews, which sets up
 * the toolbar, fills plugins through loadPlugins and attaches the adapter. loadPlugins rebuilds
 * the list from stored JSON entries and marks each plugin installed when the package manager knows
 * its package. Row clicks and buttons then launch installed plugins or open download links for the
 * others, and a successful uninstall result triggers a reload.
 */
package com.valvatec.lock.views.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterfork.Bind;
import butterfork.ButterFork;
import butterfork.OnItemClick;

import com.valvatec.applock.R;
import com.valvatec.common.Utils;
import com.valvatec.data.Configure;
import com.valvatec.data.Preference;
import com.valvatec.data.plugin.Plugin;
import com.valvatec.lock.BaseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PluginActivity extends BaseActivity {

    @Bind("toolbar") Toolbar toolbar;
    @Bind("plugin_list_view") ListView pluginListView;

    /**
     * Shared with the adapter and the row holder, which index it by row position; loadPlugins is
     * the only code here that changes it.
     */
    ArrayList plugins = new ArrayList();

    /**
     * Any failure here, such as a stale position or no activity for the plugin's action, is
     * printed and swallowed so a click never crashes the screen.
     */
    @OnItemClick("plugin_list_view")
    public void onPluginItemClicked(int position) {
        try {
            Plugin plugin = (Plugin) plugins.get(position);
            if (plugin.installed) {
                launchPlugin(plugin);
            } else {
                downloadPlugin(plugin);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.plugin_list);
        ButterFork.bind(this);
        initViews();
    }

    protected void initViews() {
        toolbar.setTitle(R.string.plugin);
        this.setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        loadPlugins();

        pluginListView.setAdapter(new PluginActivity$1(this));
    }

    public void downloadPlugin(Plugin plugin) {
        Utils.openUrl(this, plugin.downloadUrl);
    }

    public void launchPlugin(Plugin plugin) {

        Intent intent = null;

        if (plugin.startByAction) {
            // Action-started plugins are reached through this intent action, limited to the
            // plugin's own package, rather than through a launcher entry.
            intent = new Intent("com.valvatec.intent.pluginStart");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(plugin.packageName);

        } else {
            PackageManager packageManager = getPackageManager();
            intent = packageManager.getLaunchIntentForPackage(plugin.packageName);
        }

        // a package without a launcher activity has no intent to start
        if (intent != null) startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the uninstall request, code 2, is handled here; a cancelled or failed uninstall
        // leaves the list as it is.
        if (requestCode == 2) {
            if (resultCode == this.RESULT_OK) {
                loadPlugins();
            }

        } else {

            super.onActivityResult(requestCode, resultCode, data);
        }

        return;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == android.R.id.home){
            this.onBackPressed();
        }else{
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void loadPlugins() {

        // Without the bound list view there is nothing to show, so the call does nothing.
        if (pluginListView != null) {
            // load plugins
            SharedPreferences prefs = Preference.getPrefs();
            // The plugins set holds preference keys, each naming a stored JSON entry; if the set
            // is missing, the list comes out empty.
            Set<String>pluginKeys = prefs.getStringSet("plugins", new HashSet<>());

            ArrayList<Plugin> uninstalled = new ArrayList<Plugin>();
            ArrayList<Plugin> installed = new ArrayList<Plugin>();
            PackageManager packageManager = getPackageManager();

            for (String key : pluginKeys) {
                String json = prefs.getString(key, null);
                // Keys whose entry is missing are skipped.
                if (json != null) {
                    Plugin p = Plugin.fromJson(json);
                    // Each load parses fresh objects from JSON, so the configured prefix is added
                    // to the stored icon path exactly once per plugin.
                    p.iconUrl = Configure.iconUrlPrefix + p.iconUrl;
                    try {
                        String pkg = p.packageName;
                        // getPackageInfo throws when the package is not installed, which sends the
                        // plugin to the catch block and into the uninstalled group.
                        packageManager.getPackageInfo(p.packageName, 0);
                        p.installed = true;
                        installed.add(p);

                        // plugins started through the action keep their own MainActivity disabled
                        if (p.startByAction) {
                            // The component changed is the class .MainActivity inside the plugin's
                            // package, and it is only changed when it is not already disabled.
                            ComponentName componentName = new ComponentName(pkg, pkg + ".MainActivity");
                            if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                                packageManager.setComponentEnabledSetting(componentName,
                                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                        PackageManager.DONT_KILL_APP);
                            }
                        }

                    } catch (Exception ex) {
                        // installed; only its component state failed: listed once, as installed
                        if (p.installed) continue;
                        p.installed = false;
                        uninstalled.add(p);
                    }
                }
            }

            // put the installed plugins at the top of plugin list, and the uninstalled at the end.
            this.plugins.clear();
            // Installed plugins come first; within each group the order is that of the stored key
            // set.
            this.plugins.addAll(installed);
            this.plugins.addAll(uninstalled);


            // On the first load from initViews the adapter is not set yet, so this call throws and
            // the empty catch absorbs it; the adapter attached right after reads the filled list.
            try {
                ((BaseAdapter) pluginListView.getAdapter()).notifyDataSetChanged();
            } catch (Exception ex) {
            }
        }
    }
}
