/*
 * Fetches a batch of native ads for an app id and wires impression and click tracking onto host
 * views. The constructor stores the settings and saves the app id in SettingHelper. It also
 * triggers an advertising id load if none is cached, creates a JavaScript-enabled WebView and
 * starts OptimizeService polling when no polling time is stored. start or loadAds schedules a
 * DelayedLoadRunnable, and requestAds sends a gzip GET whose listeners receive the result.
 * registerImpression and unregisterClicks share clickableViews as a scratch list that collectViews
 * fills, and destroy releases the view, the lists, the shared queues and the DeviceUtils timers.
 */
package com.dorlelor.adsdk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.volley.Request;
import com.dorlelor.adsdk.model.Ad;
import com.dorlelor.adsdk.network.PSUrlBuilder;
import com.dorlelor.adsdk.util.AdvertisingIdUtils;
import com.dorlelor.adsdk.util.DeviceUtils;
import com.dorlelor.adsdk.util.GZipRequest;
import com.dorlelor.adsdk.util.LogUtils;
import com.dorlelor.adsdk.util.PollingUtils;
import com.dorlelor.adsdk.util.SettingHelper;
import com.dorlelor.adsdk.util.VolleyUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NativeAdsManager {
    static final String TAG = LogUtils.getTag(NativeAdsManager.class);
    WebView webView;
    /**
     * Scratch list refilled on every registration or unregistration; it is null until the first
     * registerImpression and again after destroy, and while it is null collectViews records
     * nothing.
     */
    private List clickableViews;
    boolean loaded;
    /**
     * Set to true by start; nothing in this class sets it back to false.
     */
    boolean loading;
    AdsListener listener;
    /**
     * Created on the first request and emptied by requestAds before every later one.
     */
    ArrayList ads;
    int adType;
    int adCount;
    int appId;
    Context context;

    public NativeAdsManager(Context context, int appId, int adCount, int adType) {
        this.context = context;
        this.appId = appId;
        this.adCount = adCount;
        this.adType = adType;
        init(context);
    }

    /**
     * Walks the tree depth-first, adding each parent before its children, so a layout holding a
     * TextView and an ImageView yields [layout, text, image]. It returns the shared list itself,
     * or null when that list was never created.
     */
    private List collectViews(View view) {
        if (this.clickableViews != null)
            this.clickableViews.add(view);
        if ((view instanceof ViewGroup)) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++)
                collectViews(viewGroup.getChildAt(i));
            return this.clickableViews;
        }
        return this.clickableViews;
    }

    private void init(Context context) {
        SettingHelper.putInt(context, "PS_AID", this.appId);
        if (TextUtils.isEmpty(AdvertisingIdUtils.getAdvertisingId()))
            AdvertisingIdUtils.loadAdvertisingId(this.context);
        // Built from the application context, so the WebView does not hold the context passed to
        // the constructor.
        if (this.webView == null) {
            this.webView = new WebView(this.context.getApplicationContext());
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.setTag(Boolean.valueOf(false));
        }
        // A missing value defaults to "0", so polling starts when no polling time has been stored
        // or when it was stored as 0.
        if (Long.parseLong(SettingHelper.getString(this.context, PollingUtils.getPollingTimeKey(), "0")) == 0L)
            PollingUtils.startPolling(this.context.getApplicationContext(), OptimizeService.class);
    }

    // Requests the ad list; the results are delivered to the response and error listeners
    static void requestAds(NativeAdsManager manager) {
        // The same list object is reused across requests, so anything holding it sees the previous
        // ads disappear here.
        if (manager.ads == null) {
            manager.ads = new ArrayList();
        } else {
            manager.ads.clear();
        }
        String url = new PSUrlBuilder(manager.context, manager.appId, manager.adCount).build();
        LogUtils.log(TAG, TAG + "  " + url);
        GZipRequest request = new GZipRequest(Request.Method.GET, url, new AdsResponseListener(manager), new AdsErrorListener(manager));
        // The "data" tag lets destroy cancel this request through cancelAll.
        request.setTag("data");
        VolleyUtil.getRequestQueue(manager.context).add(request);
    }

    // Always marks the manager as loaded; the flag argument is not used
    static void setLoaded(NativeAdsManager manager, boolean value) {
        manager.loaded = true;
    }

    private void setClickListeners(Ad ad, List views) {
        // Each view gets its own AdItemClickListener holding this manager and the ad.
        Iterator iterator = views.iterator();
        while (iterator.hasNext()) {
            ((View) iterator.next()).setOnClickListener(new AdItemClickListener(this, ad));
        }
    }

    public void loadAds() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread; the runnable fires 500 ms later.
        new Handler().postDelayed(new DelayedLoadRunnable(this), 500L);
    }

    public void setListener(AdsListener listener) {
        this.listener = listener;
    }

    /**
     * A null ad does nothing; otherwise every view under view, including itself, gets a click
     * listener for this ad.
     */
    public void registerImpression(Ad ad, View view) {
        if (ad != null) {
            LogUtils.log(TAG, TAG + "  PS_native_impression");
            ad.trackImpression();
            // Emptying the list first keeps views from an earlier registration out of this pass.
            if (this.clickableViews == null) {
                this.clickableViews = new ArrayList();
            } else {
                this.clickableViews.clear();
            }
            setClickListeners(ad, collectViews(view));
        }
    }

    public void start() {
        this.loading = true;
        loadAds();
    }

    /**
     * Strips click listeners from view and every descendant, then empties the list again so it
     * keeps no view references.
     */
    public void unregisterClicks(Ad ad, View view) {
        if (this.clickableViews != null) {
            this.clickableViews.clear();
        }
        collectViews(view);
        // If clickableViews is null, collectViews added nothing and no listener is removed.
        if ((this.clickableViews != null) && (this.clickableViews.size() != 0)) {
            Iterator iterator = this.clickableViews.iterator();
            while (iterator.hasNext()) {
                ((View) iterator.next()).setOnClickListener(null);
            }
        }
        if (this.clickableViews != null) {
            this.clickableViews.clear();
        }
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Also stops and resets the shared Volley queues and the static DeviceUtils timers, which
     * affects every other user of them in the process.
     */
    public void destroy() {
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
        // Cancelling comes before reset because reset drops the queue reference; if no queue
        // exists yet, getRequestQueue creates one just for this call.
        VolleyUtil.getRequestQueue(this.context).cancelAll("data");
        VolleyUtil.reset();
        if (this.ads != null) {
            this.ads.clear();
            this.ads = null;
        }
        if (this.clickableViews != null) {
            this.clickableViews.clear();
            this.clickableViews = null;
        }
        if (DeviceUtils.timerTask != null) {
            DeviceUtils.timerTask.cancel();
            DeviceUtils.timerTask = null;
        }
        if (DeviceUtils.timer != null) {
            DeviceUtils.timer.cancel();
            DeviceUtils.timer = null;
        }
    }

    /**
     * Callbacks for the load result, clicks and impressions; onAdsLoaded receives the ad list.
     */
    public interface AdsListener {
        public void onAdsLoaded(ArrayList ads);
        public void onAdsFailed();
        public void onAdClicked();
        public void onAdImpression();
    }
}
