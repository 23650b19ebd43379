/*
 * Holds one shared static map from short switch keys such as "wifi" or "nfc" to drawable resource
 * ids, filled once when the class loads.
 */
package com.valvatec.data.lock.filters;

import com.valvatec.data.R;

import java.util.HashMap;

public class SwitchesFilter {
    public static final HashMap switchIcons;

    static {
        switchIcons = new HashMap();
        switchIcons.put("wifi", R.drawable.switch_wifi);
        switchIcons.put("gprs", R.drawable.switch_gprs);
        switchIcons.put("blue", R.drawable.switch_blue);
        switchIcons.put("nfc", R.drawable.switch_nfc);
        switchIcons.put("gps", R.drawable.switch_gps);
        switchIcons.put("hotspot", R.drawable.switch_hotspot);
    }
}
