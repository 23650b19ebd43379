package com.valvatec.data.plugin;

public class Plugin {
    public String name;
    public boolean enabled;
    public boolean installed=false;
    public String path;
    public String packageName;
    public String version;
    public String url;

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
        plugin.url=vStr[++idx];
        plugin.packageName=vStr[++idx];
        plugin.path=vStr[++idx];
        // Anything other than "true", ignoring case, parses as false.
        plugin.enabled=Boolean.parseBoolean(vStr[++idx]);
        return plugin;
    }

    public String toString() {//"name@#$version@#$url@#$packageName@#$path@#$enabled(true/false)"
        StringBuilder sb= new StringBuilder();
        sb.append(this.name);
        sb.append("@#$");
        sb.append(this.version);
        sb.append("@#$");
        sb.append(this.url);
        sb.append("@#$");
        sb.append(this.packageName);
        sb.append("@#$");
        sb.append(this.path);
        sb.append("@#$");
        sb.append(this.enabled);
        return sb.toString();
    }
}
