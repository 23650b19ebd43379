package com.valvatec.data;

import com.valvatec.ad.FullAdConfig;
import com.valvatec.ad.FullAdMaster;
import com.valvatec.ad.NativeAdConfig;
import com.valvatec.ad.NativeAdMaster;
import com.valvatec.common.ICacheHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The ad part of the server config. parse may run on any thread and only reads; loadAd and
 * loadAds hand the result to the ad masters and run on the main thread. Config shape:
 * "nativeAds": {placement name: {NativeAdConfig setter names without "set"}}, "fullAd": {"fbEnabled",
 * "fbPlacementId", "admobEnabled", "admobPlacementId", "fbPercent", "retryCount"}, "ourAds": [...].
 */
public class AdConfig {
    private static final HashMap<String, NativeAdConfig> nativeConfigs = new HashMap<>();
    private static FullAdConfig fullConfig;
    private static boolean fullAdEnabled;

    public static void parse(JSONObject data, ICacheHandler cacheHandler) throws JSONException {
        JSONObject places = data.optJSONObject("nativeAds");
        if (places != null) {
            Iterator<String> names = places.keys();
            while (names.hasNext()) {
                String name = names.next();
                JSONObject p = places.getJSONObject(name);
                NativeAdConfig c = new NativeAdConfig();
                c.setOrder(p.optString("order", "fb,am,ps,our"));
                c.setMaxCount(p.optInt("maxCount", 3));
                c.setFbEnabled(p.optBoolean("fbEnabled"));
                c.setFbPlacementId(p.optString("fbPlacementId"));
                c.setFbCount(p.optInt("fbCount", 1));
                c.setAdmobAutoLoad(p.optBoolean("admobAutoLoad"));
                c.setAdmobPlacementId(p.optString("admobPlacementId"));
                c.setAdmobCount(p.optInt("admobCount"));
                c.setAdmobInterval(p.optInt("admobInterval"));
                c.setPsEnabled(p.optBoolean("psEnabled"));
                c.setPsCount(p.optInt("psCount", 1));
                c.setPsWidth(p.optInt("psWidth"));
                c.setPsHeight(p.optInt("psHeight"));
                c.setOurEnabled(p.optBoolean("ourEnabled"));
                synchronized (nativeConfigs) {
                    nativeConfigs.put(name, c);
                }
            }
        }
        JSONObject full = data.optJSONObject("fullAd");
        if (full != null) {
            FullAdConfig c = new FullAdConfig();
            c.setFbEnabled(full.optBoolean("fbEnabled"));
            c.setFbPlacementId(full.optString("fbPlacementId"));
            c.setAdmobEnabled(full.optBoolean("admobEnabled"));
            c.setAdmobPlacementId(full.optString("admobPlacementId"));
            c.setFbPercent(full.optInt("fbPercent", 50));
            c.setRetryCount(full.optInt("retryCount"));
            fullAdEnabled = full.optBoolean("fbEnabled") || full.optBoolean("admobEnabled");
            fullConfig = c;
        }
        NativeAdMaster.cacheOurAds(data, cacheHandler);
    }

    /**
     * Applies the parsed settings of one placement; a placement the config did not name keeps
     * what it had.
     */
    public static void loadAd(String placement) {
        NativeAdConfig c;
        synchronized (nativeConfigs) {
            c = nativeConfigs.get(placement);
        }
        if (c != null) {
            NativeAdMaster.getInstance(placement).setConfig(c);
        }
    }

    public static void loadAds() {
        if (fullConfig != null) {
            FullAdMaster.getInstance().setConfig(fullConfig);
        }
    }

    public static boolean isFullAdEnabled() {
        return fullAdEnabled;
    }
}
