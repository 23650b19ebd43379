package com.valvatec.data.plugin;

import org.json.JSONObject;

public class Plugin {
    public String name;
    public boolean enabled;
    public boolean installed=false;
    public String path;
    public String packageName;
    public String version;
    public String downloadUrl;
    /** Relative to Configure.iconUrlPrefix as stored; PluginActivity prepends the prefix. */
    public String iconUrl;
    public String description;
    /** Started through the action "com.valvatec.intent.pluginStart" instead of its launcher. */
    public boolean startByAction;

    /**
     * Reads one plugin as the "plugins" prefs hold it (PluginActivity): {"name", "packageName",
     * "version", "downloadUrl", "iconUrl", "description", "startByAction"}. A missing text field
     * reads as "", a missing flag as false; text that is not JSON throws.
     */
    public static Plugin fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            Plugin plugin = new Plugin();
            plugin.name = o.optString("name");
            plugin.packageName = o.optString("packageName");
            plugin.version = o.optString("version");
            plugin.downloadUrl = o.optString("downloadUrl");
            plugin.iconUrl = o.optString("iconUrl");
            plugin.description = o.optString("description");
            plugin.startByAction = o.optBoolean("startByAction");
            return plugin;
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Fields are read in the order toString writes them. Fewer than six parts throws, and a value
     * containing "@#$" shifts every later field.
     */
    public static Plugin parse(String str) {
        String[] vStr= str.split("\\@\\#\\$");
        Plugin plugin= new Plugin();
        int idx=-1;
        plugin.name=vStr[++idx];
        plugin.version=vStr[++idx];
        plugin.downloadUrl=vStr[++idx];
        plugin.packageName=vStr[++idx];
        plugin.path=vStr[++idx];
        // Anything other than "true", ignoring case, parses as false.
        plugin.enabled=Boolean.parseBoolean(vStr[++idx]);
        return plugin;
    }

    public String toString() {//"name@#$version@#$downloadUrl@#$packageName@#$path@#$enabled(true/false)"
        StringBuilder sb= new StringBuilder();
        sb.append(this.name);
        sb.append("@#$");
        sb.append(this.version);
        sb.append("@#$");
        sb.append(this.downloadUrl);
        sb.append("@#$");
        sb.append(this.packageName);
        sb.append("@#$");
        sb.append(this.path);
        sb.append("@#$");
        sb.append(this.enabled);
        return sb.toString();
    }
}
