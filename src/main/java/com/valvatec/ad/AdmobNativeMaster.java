/*
 * Keeps one AdMob NativeExpressAdView per placement and tracks whether it has loaded. configure
 * builds or rebuilds the view for the current ad unit and starts a load while the screen is
 * active. The AdListener updates loaded and turns an opened ad into a click report. getView hands
 * out the view detached from any old parent, and getAd and getAds return an AdmobNativeAd only
 * once it has loaded, starting a load otherwise. setContext must come first, because these paths
 * may read contextRef, which is null until then.
 */
package com.valvatec.ad;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AdmobNativeMaster {
    String adUnitId;
    String placementId;
    NativeExpressAdView adView;
    boolean loaded;
    WeakReference contextRef;
    AdListener adListener;
    /**
     * Set by getView and cleared by destroyView; onAdOpened reports through it only while it is
     * set.
     */
    INativeAd.AdClickListener clickListener;

    AdmobNativeMaster(String placementId) {
        this.placementId = placementId;
        adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("haha", "am: success");
                loaded = true;
            }

            @Override
            public void onAdOpened() {
                if (clickListener != null) {
                    // The reported ad carries placementId, not the ad unit id.
                    clickListener.onClick(new AdmobNativeAd(AdmobNativeMaster.this.placementId));
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("haha", "am:" + errorCode);
                loaded = false;
            }
        };
    }

    void setContext(Context context) {
        this.contextRef = new WeakReference(context);
    }

    // 如果没有加载成功，尝试加载，返回是否已加载成功
    boolean tryLoad() {
        // Loads only when the ad is not loaded, a view exists, no load is running and the context
        // is still alive.
        if (!loaded && adView != null && !adView.isLoading() && contextRef.get() != null) {
            // Posted to the main looper so the load runs on the main thread wherever tryLoad is
            // called. The result arrives later through adListener, so the call that starts a load
            // still returns false.
            new Handler(((Context) contextRef.get()).getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        adView.loadAd(new AdRequest.Builder().build());
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return loaded;
    }

    public void configure(String adUnitId, int adWidth, int adHeight, boolean active) {
        // ad位可能会更改
        if (!adUnitId.equals(this.adUnitId)) {
            this.adUnitId = adUnitId;
            // A new unit id destroys the old view and resets loaded; a new view is built below
            // only when active is true.
            if (adView != null) {
                detach(adView);
                adView.destroy();
                adView = null;
                loaded = false;
            }
        }

        if (active) {
            if (adView == null && contextRef.get() != null) {
                adView = new NativeExpressAdView((Context) contextRef.get());

                // 设置宽高
                DisplayMetrics metrics = ((Context) contextRef.get()).getResources().getDisplayMetrics();
                // Scales the width by ceil(density)/density. At density 2.625, ceil gives 3, and
                // 3/2.625 × 320 = 365 for an adWidth of 320; at whole-number densities the width
                // is unchanged.
                int roundedDensity = (int) Math.ceil(metrics.density);
                int width = (int) (roundedDensity / metrics.density * adWidth);
                adView.setAdSize(new AdSize(width, adHeight));
                adView.setAdUnitId(this.adUnitId);
                adView.setAdListener(adListener);
                // A freshly built view starts unloaded, so the block below requests an ad.
                loaded = false;
            }

            if (adView != null) {
                try {
                    if (!adView.isLoading() && !loaded) {
                        adView.loadAd(new AdRequest.Builder().build());
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public View getView(INativeAd.AdClickListener listener) {
        this.clickListener = listener;

        View view = adView;
        if (view != null) {
            // Detaching first lets the caller add the view to a new parent without the error
            // addView raises for a child that already has one.
            detach(view);
            if (!loaded && !adView.isLoading()) {
                try {
                    adView.loadAd(new AdRequest.Builder().build());
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        }

        return view;
    }

    void destroyView(View view) {
        if (view instanceof NativeExpressAdView) {
            // Only the parent link and the click listener are dropped; adView stays alive for the
            // next getView.
            view.destroyDrawingCache();
            detach(view);
            clickListener = null;
        }
    }

    private void detach(View nativeExpressAdView) {
        ViewGroup parent = (ViewGroup) nativeExpressAdView.getParent();
        if (parent != null) {
            parent.removeView(nativeExpressAdView);
            // Zero-size FrameLayout params replace the params from the removed parent.
            nativeExpressAdView.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        }
    }

    // 获取一个ad（如果已加载成功）
    public INativeAd getAd() {
        // Returns null until the view has loaded, including on the call that starts the load.
        INativeAd result = null;
        if (tryLoad()) {
            result = new AdmobNativeAd(placementId);
        }
        return result;
    }

    // 获取多个ad（如果已加载成功）
    public ArrayList getAds() {
        // Holds at most one AdmobNativeAd, and is empty before the view has loaded.
        ArrayList arrayList = new ArrayList();
        if (tryLoad()) {
            arrayList.add(new AdmobNativeAd(placementId));
        }
        return arrayList;
    }
}
