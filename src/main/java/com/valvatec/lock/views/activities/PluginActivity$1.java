/*
 * List adapter for the plugin screen that reads its rows straight from the activity's plugins
 * list. getView inflates and sizes a row once and keeps its holder as the view tag for reuse. It
 * then fills the icon, name and description, and shows either the download button or the start and
 * uninstall buttons. Each visible button is tagged with the row position, which the holder's click
 * handlers read back.
 */
package com.valvatec.lock.views.activities;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvatec.applock.R;
import com.valvatec.data.plugin.Plugin;
import com.zhy.autolayout.utils.AutoUtils;

class PluginActivity$1 extends BaseAdapter {
                final PluginActivity activity;

                PluginActivity$1(PluginActivity activity) {
                    this.activity = activity;
                }

                 @Override
                 public int getCount() {
                    // The count follows the list as loadPlugins rebuilds it, so a refresh only
                    // needs notifyDataSetChanged.
                    return this.activity.plugins.size();
                }

                 @Override
                 public boolean isEnabled(int position) {
                    return true;
                }

                 @Override
                 public Object getItem(int position) {
                    // Items and ids are not served through the adapter; positions index the
                    // activity's plugins list directly.
                    return null;
                }

                 @Override
                 public long getItemId(int position) {
                    return 0L;
                }

                 @Override
                 public View getView(int position, View convertView, ViewGroup parent) {
                    View v;
                    PluginActivity$PluginViewHolder pvh;
                    if (convertView == null) {
                        v = LayoutInflater.from(this.activity).inflate(R.layout.plugin_list_it, parent, false);
                        pvh = new PluginActivity$PluginViewHolder(this.activity, v);
                        AutoUtils.autoSize(v);
                    } else {
                        v = convertView;
                        // A recycled row already carries its holder, which the holder's
                        // constructor set as the tag.
                        pvh = (PluginActivity$PluginViewHolder) v.getTag();
                    }
                    Plugin plugin = (Plugin) this.activity.plugins.get(position);
                    pvh.icon.setImageURI(Uri.parse(plugin.iconUrl));
                    pvh.name.setText(plugin.name);
                    pvh.desc.setText(plugin.description);
                    if (plugin.installed) {
                        pvh.download.setVisibility(View.GONE);
                        pvh.start.setVisibility(View.VISIBLE);
                        // Tags are set on every bind because a recycled row may last have shown
                        // another position, and the click handlers act on this tag.
                        pvh.start.setTag(Integer.valueOf(position));
                        pvh.uninstall.setVisibility(View.VISIBLE);
                        pvh.uninstall.setTag(Integer.valueOf(position));
                    } else {
                        pvh.download.setVisibility(View.VISIBLE);
                        pvh.download.setTag(Integer.valueOf(position));
                        pvh.start.setVisibility(View.GONE);
                        pvh.uninstall.setVisibility(View.GONE);
                    }
                    return v;
                }
            }
