package com.valvatec.data;

/**
 * The gift icons on the lock page: shown when enabled, with a red dot when hasNew. The icon
 * names are files in Configure.cacheDir.
 */
public class DailyEntity {
    public boolean enabled;
    public boolean hasNew;
    public String iconUrl;
    public String persistentIcon;
}
