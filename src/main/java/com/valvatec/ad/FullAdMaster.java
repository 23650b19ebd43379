/*
 * Shows full-screen interstitial ads from Facebook or AdMob through one shared instance.
 * setContext must run before setConfig, because setConfig creates the ad objects for each enabled
 * network and those constructors take the stored context. showAd stamps the request time and picks
 * a network. A load that completes within 300 seconds of that stamp is shown, and a failed load
 * hands off to the other network while fewer than 30 seconds have passed. Ad objects are reused
 * across calls, so a later showAd with an ad already loaded shows it at once.
 */
package com.valvatec.ad;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FullAdMaster {
    /**
     * Created eagerly with the class; getInstance returns this one object.
     */
    private static final FullAdMaster instance = new FullAdMaster();

    public static FullAdMaster getInstance() {
        return instance;
    }

    /**
     * Request time in whole seconds since the epoch, set by showAd and reset to 0 after a show; it
     * gates both the 300 second show window and the 30 second retry window.
     */
    private int lastRequestTime;
    private Context context;

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    FullAdConfig config;

    /**
     * Passing null leaves any ad objects in place but makes showAd do nothing; a non-null config
     * creates fresh ad objects at once without loading them.
     */
    public void setConfig(FullAdConfig config) {
        this.config = config;
        if (config != null) {
            initAds();
        }
    }

    /**
     * fbEnabled enables Facebook and admobEnabled enables AdMob. With both set, fbPercent is the
     * percent chance of trying Facebook first: with fbPercent 30, a roll of 0..29 picks Facebook
     * and 30..99 picks AdMob.
     */
    public void showAd() {
        if (config == null) return;
        lastRequestTime = (int) (System.currentTimeMillis() / 1000);
        if (config.fbEnabled) {
            if (config.admobEnabled) {
                if (((int) (Math.random() * 100.0)) < config.fbPercent) {
                    loadFacebookAd();
                } else {
                    loadAdmobAd();
                }
            } else {
                loadFacebookAd();
            }
        } else if (config.admobEnabled) {
            loadAdmobAd();
        }
    }

    /**
     * Three cases: no ad object yet, so create and load; already loaded, so show now; otherwise
     * start a load, whose onAdLoaded callback shows it.
     */
    public void loadFacebookAd() {
        try {
            if (facebookAd == null) {
                createFacebookAd();
                facebookAd.loadAd();
            } else {
                if (facebookAd.isAdLoaded()) {
                    showFacebookAd();
                } else {
                    facebookAd.loadAd();
                }
            }
        } catch (Exception | Error e) {
            // A failure here is only logged; it does not trigger the AdMob fallback, which runs
            // only from the listener's onError.
            e.printStackTrace();
        }
    }

    com.facebook.ads.InterstitialAd facebookAd;
    InterstitialAd admobAd;

    /**
     * Same three cases as loadFacebookAd; each load uses a fresh default AdRequest.
     */
    public void loadAdmobAd() {
        try {
            if (admobAd == null) {
                createAdmobAd();
                admobAd.loadAd(new AdRequest.Builder().build());
            } else {
                if (admobAd.isLoaded()) {
                    showAdmobAd();
                } else {
                    admobAd.loadAd(new AdRequest.Builder().build());
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    final void showAdmobAd() {
        long cur = System.currentTimeMillis() / 1000;
        // Shows only if the request is recent: stamped at 1000 and loaded at 1250 gives 250, so it
        // shows; loaded at 1301 gives 301, so the ad stays loaded for the next showAd.
        if (cur - lastRequestTime <= 300) {
            admobAd.show();
            // Clearing the stamp makes cur - 0 huge, so later load callbacks cannot show again
            // until showAd stamps a new request.
            lastRequestTime = 0;
        }
    }

    final void showFacebookAd() {
        long cur = System.currentTimeMillis() / 1000;
        if (cur - lastRequestTime <= 300) {
            facebookAd.show();
            lastRequestTime = 0;
        }
    }

    /**
     * Only creates the ad objects; loading waits for showAd.
     */
    private void initAds() {
        if (config.fbEnabled) {
            createFacebookAd();
        }
        if (config.admobEnabled) {
            createAdmobAd();
        }
    }

    private void createAdmobAd() {
        try {
            // Exceptions in this setup are swallowed silently, so loadAdmobAd may then meet a null
            // or partly set up ad object and only log the error.
            admobAd = new InterstitialAd(context);
            admobAd.setAdUnitId(config.admobPlacementId);
            admobAd.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.e("haha", "am: " + i);
                    // A failed load hands off to Facebook, but only inside the 30 second retry
                    // window.
                    retryAdmobAd();
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdLoaded() {
                    if (admobAd != null) {
                        showAdmobAd();
                    }
                }

            });
        } catch (Exception e) {

        }
    }

    private void createFacebookAd() {
        // The previous Facebook ad is destroyed before it is replaced, so the old instance
        // releases its resources.
        if (facebookAd != null) {
            facebookAd.destroy();
            facebookAd = null;
        }
        facebookAd = new com.facebook.ads.InterstitialAd(context, config.fbPlacementId);
        com.facebook.ads.InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                if (facebookAd != null) {
                    showFacebookAd();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("haha", "fb: " + adError.getErrorMessage());
                // On no fill the ad object is dropped, so the next loadFacebookAd builds a new
                // one; for other errors the object is kept and reloaded later.
                if (adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE) {
                    facebookAd.destroy();
                    facebookAd = null;
                }
                retryFacebookAd();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        };
        facebookAd.setAdListener(listener);
    }

    /**
     * Runs after a Facebook error: stamped at 1000 and failing at 1020 gives 20, under 30, so
     * AdMob is tried; at 1030 nothing more happens. With both networks enabled, each failure
     * starts the other network's load, so they alternate until one loads or the window closes.
     */
    final void retryFacebookAd() {
        long cur = System.currentTimeMillis() / 1000;
        if (cur - lastRequestTime < 30) {
            if (config.admobEnabled) loadAdmobAd();
        }
    }

    /**
     * Mirror of retryFacebookAd for AdMob failures, falling back to Facebook.
     */
    final void retryAdmobAd() {
        long cur = System.currentTimeMillis() / 1000;
        if (cur - lastRequestTime < 30) {
            if (config.fbEnabled) loadFacebookAd();
        }
    }
}
