/*
 * Holds the child views of one plugin row and handles its three buttons. The constructor binds the
 * views and stores the holder as the row's tag so the adapter can reuse it. Each click handler
 * reads the row position from the clicked button's tag, which the adapter set. It then looks the
 * plugin up in the activity's list and downloads, launches or uninstalls it.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;
import butterfork.OnClick;

import com.valvatec.data.plugin.Plugin;

class PluginActivity$PluginViewHolder {
                        @Bind({"desc"}) TextView desc;
                        @Bind({"download"}) View download;
                        @Bind({"icon"}) ImageView icon;
                        @Bind({"name"}) TextView name;
                        @Bind({"launch"}) View start;
                        @Bind({"uninstall"}) View uninstall;
                        final PluginActivity activity;

                        public PluginActivity$PluginViewHolder(PluginActivity activity, View v) {
                            this.activity = activity;
                            // Binding comes first so the fields are filled before the adapter
                            // reads them through the tag.
                            ButterFork.bind(this, v);
                            v.setTag(this);
                        }

                        @OnClick({"uninstall"}) public void uninstallPlugin(View view) {
                            int pos = ((Integer) view.getTag()).intValue();
                            Plugin plugin = (Plugin) this.activity.plugins.get(pos);
                            // The package URI, made of package: followed by the plugin's package
                            // name, tells the delete action which app to remove.
                            Uri packageURI = Uri.parse("package:" + plugin.packageName);
                            Intent uninstallIntent = new Intent("android.intent.action.DELETE", packageURI);
                            // without this the uninstaller finishes with no result, and nothing reloads
                            uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                            // Request code 2 is the one onActivityResult checks to reload the list
                            // after the uninstaller returns OK.
                            this.activity.startActivityForResult(uninstallIntent, 2);
                        }

                        @OnClick({"launch"}) public void launchPlugin(View view) {
                            int pos = ((Integer) view.getTag()).intValue();
                            Plugin plugin = (Plugin) this.activity.plugins.get(pos);
                            this.activity.launchPlugin(plugin);
                        }

                        @OnClick({"download"}) public void onDownloadPlugin(View view) {
                            int pos = ((Integer) view.getTag()).intValue();
                            Plugin plugin = (Plugin) this.activity.plugins.get(pos);
                            this.activity.downloadPlugin(plugin);
                        }
                    }
