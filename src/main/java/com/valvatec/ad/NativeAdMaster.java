/*
 * Merges native ads from four source masters into one list per placement id, obtained through
 * getInstance. setAppContext must run before the first getInstance, since the constructor hands
 * the referenced context to every source master. setConfig pushes settings to each source;
 * buildAdQueue then interleaves shuffled copies of the source lists into nativeAds, which the
 * position-based getters and NativeAdsScrollView read, while the type-based getters query the
 * source masters directly. createViewFor picks a view builder by the ad's class, and destroyView
 * undoes it.
 */
package com.valvatec.ad;

import android.content.Context;
import android.view.View;

import com.valvatec.ad.INativeAd.AdClickListener;
import com.valvatec.common.ICacheHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

public class NativeAdMaster {
    private final OurNativeMaster ourMaster;
    private final FacebookNativeMaster facebookMaster;
    private final AdmobNativeMaster admobMaster;
    private final PingStartNativeMaster pingStartMaster;
    /**
     * Interleaved ad queue; filled only by buildAdQueue and read by position, so it stays empty
     * until that method runs.
     */
    private final ArrayList nativeAds = new ArrayList();
    /**
     * Maps placement id to master; getInstance fills it with no locking.
     */
    private static final HashMap instances = new HashMap(4);
    private NativeAdConfig config;

    /**
     * Held weakly, so once the context is collected, get returns null and new masters receive a
     * null context.
     */
    static WeakReference appContextRef;
    /**
     * Creates the master on first use of an id; later calls with the same id return that same
     * object.
     */
    public static NativeAdMaster getInstance(String placementId) {
        if (!instances.containsKey(placementId))
            instances.put(placementId, new NativeAdMaster(placementId));
        return (NativeAdMaster) instances.get(placementId);
    }

    public static void setAppContext(Context context) {
        appContextRef = new WeakReference(context);
    }

    public NativeAdMaster(String placementId) {
        facebookMaster = new FacebookNativeMaster(placementId);
        admobMaster = new AdmobNativeMaster(placementId);
        ourMaster = new OurNativeMaster(placementId);
        pingStartMaster = new PingStartNativeMaster(placementId);
        initMasters((Context) appContextRef.get());
    }

    private void initMasters(Context context) {
        admobMaster.setContext(context);
        facebookMaster.setContext(context);
        ourMaster.setContext(context);
        pingStartMaster.setContext(context);
    }

    public void setConfig(NativeAdConfig config) {
        this.config = config;
        applyConfig();
    }

    /**
     * Does nothing without a config. createScrollerWithLayout calls it again when hasAds is false,
     * which re-runs each source's configure and load calls.
     */
    public void applyConfig() {
        NativeAdConfig config = this.config;
        if (config != null) {
            facebookMaster.configure(config.fbPlacementId, config.fbCount, config.fbEnabled);
            admobMaster.configure(config.admobPlacementId, config.admobCount, config.admobInterval, config.admobAutoLoad);
            pingStartMaster.load(config.psEnabled, config.psWidth, config.psHeight, config.psCount);
            ourMaster.load(config.ourEnabled);
        }
    }

    public final boolean hasAds() {
        // Short-circuits left to right, so admobMaster.tryLoad runs only when neither Facebook nor
        // pingStartMaster reports ads.
        return facebookMaster.isLoaded() || pingStartMaster.hasAds() || admobMaster.tryLoad() ||  ourMaster.hasAds();
    }

    public static void cacheOurAds(JSONObject obj, ICacheHandler listener) {
        OurNativeMaster.cacheAds(obj, listener);
    }

    /**
     * Queue size capped by maxCount: 7 queued with maxCount 5 gives 5. Without a config the whole
     * size counts.
     */
    public int getAdCount() {
        int c = nativeAds.size();
        int max = config == null ? c : config.maxCount;
        if (c > max) c = max;
        return c;
    }

    /**
     * Synchronized so concurrent calls do not interleave clearing and refilling nativeAds; the
     * source lists are cloned before shuffling and removal, so the masters' own lists are not
     * changed.
     */
    public synchronized void buildAdQueue() {
        ArrayList srcLists = new ArrayList();
        ArrayList admobAds = admobMaster.getAds();
        ArrayList facebookAds = facebookMaster.nativeAds;
        ArrayList ourAds = ourMaster.ads;
        ArrayList pingStartAds = pingStartMaster.ads;
        String order = null;
        if (config != null && config.order != null && config.order.length() > 0) order = config.order;
        if (order == null) order = "fb,am,ps,our";
        // Tokens are trimmed and unknown ones skipped; a repeated token adds that source twice, so
        // its ads appear twice in the queue.
        String[] ss = order.split(",");
        for (String s : ss) {
            switch (s.trim()) {
                case "fb": {
                    ArrayList shuffled = (ArrayList) facebookAds.clone();
                    Collections.shuffle(shuffled);
                    srcLists.add(shuffled);
                    break;
                }
                case "am": {
                    ArrayList shuffled = (ArrayList) admobAds.clone();
                    Collections.shuffle(shuffled);
                    srcLists.add(shuffled);
                    break;
                }
                case "our": {
                    ArrayList shuffled = (ArrayList) ourAds.clone();
                    Collections.shuffle(shuffled);
                    srcLists.add(shuffled);
                    break;
                }
                case "ps": {
                    ArrayList shuffled = (ArrayList) pingStartAds.clone();
                    Collections.shuffle(shuffled);
                    srcLists.add(shuffled);
                    break;
                }
            }
        }
        ArrayList rt = nativeAds;
        rt.clear();
        // take one ad from each source in turn until all sources are empty
        while (srcLists.size() > 0) {
            // Trace with fb [a,b,c], am [x] and ps empty: the first pass yields a and x and drops
            // am and ps, and the next passes yield b then c, giving a, x, b, c.
            for (int i = 0; i < srcLists.size(); i++) {
                ArrayList ll = (ArrayList) srcLists.get(i);
                if (ll.size() > 0) {
                    rt.add(ll.remove(0));
                }
                if (ll.size() <= 0) {
                    // Stepping i back after removing a list keeps the loop from skipping the list
                    // that moves into this index.
                    i--;
                    srcLists.remove(ll);
                }
            }
        }
    }

    /**
     * Reads the queue without the maxCount cap and returns null for a position past its end.
     */
    INativeAd getAd(int position) {
        if (nativeAds.size() > position)
            return (INativeAd) nativeAds.get(position);
        else
            return null;
    }

    /**
     * Picks an index in [0, getAdCount()); with an empty queue this is index 0, which getAd turns
     * into null.
     */
    final INativeAd getRandomAd() {
        return getAd((int) (getAdCount() * Math.random()));
    }

    public final View createView(int position, Context context, int layout, AdClickListener listener) {
        return createViewFor(context, layout, getAd(position), listener);
    }

    /**
     * AdMob ads use admobMaster.getView, which receives neither the ad nor the layout;
     * pingStartMaster builds its own ad views; every other ad goes through AutoCommonView with the
     * given layout. A null ad yields null.
     */
    public View createViewFor(Context context, int layout, INativeAd ad, AdClickListener listener) {
        if (ad != null) {
            if (ad instanceof AdmobNativeAd)
                return admobMaster.getView(listener);
            if (ad instanceof PingStartNativeAd)
                return pingStartMaster.getView(context, layout, ad, listener);
            return AutoCommonView.create(context, layout, ad, listener);
        }
        return null;
    }

    public final View createViewByType(int type, Context context, int layout, AdClickListener listener) {
        return createViewFor(context, layout, getAdOfType(type), listener);
    }

    /**
     * Views implementing IDestroyable clean themselves up; any other view is passed to
     * admobMaster.
     */
    public void destroyView(View view) {
        if (view instanceof IDestroyable) {
            ((IDestroyable) view).destroy();
        } else {
            admobMaster.destroyView(view);
        }
    }

    /**
     * Type codes match getAdOfType: 4 AdMob, 2 our ads, 1 Facebook, and 13 any of Facebook, AdMob
     * or pingStartMaster. Any other code, 8 included, checks the capped queue count instead.
     */
    public boolean hasAdsOfType(int type) {
        boolean has = true;
        switch (type) {
            case 4:
                has = admobMaster.tryLoad();
                break;
            case 2:
                has = ourMaster.ads.size() > 0;
                break;
            case 1:
                has = facebookMaster.getAdCount() > 0;
                break;
            case 13: {
                has = facebookMaster.getAdCount() > 0 || admobMaster.tryLoad() || pingStartMaster.hasAds();
                break;
            }
            default: {
                has = getAdCount() > 0;
                break;
            }
        }
        return has;
    }

    /**
     * Returns null when the chosen source reports nothing; type 13 and the default pick at random,
     * from the mixed sources or from the queue.
     */
    public INativeAd getAdOfType(int type) {
        INativeAd ad = null;
        switch (type) {
            case 4:
                if (admobMaster.tryLoad()) ad = admobMaster.getAd();
                break;
            case 2:
                if (ourMaster.hasAds()) ad = ourMaster.randomAd();
                break;
            case 1:
                if (facebookMaster.isLoaded()) ad = facebookMaster.getRandomAd();
                break;
            case 8:
                if (pingStartMaster.hasAds())
                    ad = pingStartMaster.randomAd();
                break;
            case 13: {
                ad = getRandomMixedAd();
                break;
            }
            default: {
                ad = getRandomAd();
                break;
            }
        }
        return ad;
    }

    /**
     * Builds the same interleaving as buildAdQueue, but without shuffling, without our ads and
     * into a local list, then picks one entry uniformly. With two Facebook ads and one AdMob ad,
     * each has a one in three chance; a token repeated in the order doubles its source's weight.
     */
    private INativeAd getRandomMixedAd() {
        ArrayList srcLists = new ArrayList();
        ArrayList admobAds = admobMaster.getAds();
        ArrayList facebookAds = facebookMaster.nativeAds;
        ArrayList pingStartAds = pingStartMaster.ads;
        String order = null;
        if (config != null && config.order != null && config.order.length() > 0) order = config.order;
        if (order == null) order = "fb,am,ps,our";
        String[] ss = order.split(",");
        for (String s : ss) {
            switch (s.trim()) {
                case "fb": {
                    // Cloned because the round-robin loop removes items from each list.
                    srcLists.add(facebookAds.clone());
                    break;
                }
                case "ps": {
                    srcLists.add(pingStartAds.clone());
                    break;
                }
                case "am": {
                    srcLists.add(admobAds.clone());
                    break;
                }
            }
        }
        ArrayList rt = new ArrayList();
        while (srcLists.size() > 0) {
            for (int i = 0; i < srcLists.size(); i++) {
                ArrayList ll = (ArrayList) srcLists.get(i);
                if (ll.size() > 0) {
                    rt.add(ll.remove(0));
                }
                if (ll.size() <= 0) {
                    i--;
                    srcLists.remove(ll);
                }
            }
        }
        int c = rt.size();
        if (c > 0) {
            return (INativeAd) rt.get((int) (Math.random() * c));
        }
        return null;
    }

    /**
     * Layout resource for the shared ad view, large or normal.
     */
    public static int getLayoutRes(boolean largeAd) {
        return largeAd ? R.layout.native_ad_common_large : R.layout.native_ad_common;
    }
}
