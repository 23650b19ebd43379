package com.dorlelor.adsdk;

/**
 * Posted by loadAds(); sends the ad request when it runs.
 */
class DelayedLoadRunnable implements Runnable {
    private final NativeAdsManager manager;

    DelayedLoadRunnable(NativeAdsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        NativeAdsManager.requestAds(manager);
    }
}
