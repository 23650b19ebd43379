/*
 * Wraps one in-house ad stored as a JSONObject behind the INativeAd interface. The text getters
 * read the keys id, title, subTitle, content and action, logging and returning null when a key is
 * missing; image and icon load from files named after the id in the shared cacheDir. registerView
 * records an impression event, and a click then records a click event and opens the ad's url.
 */
package com.valvatec.ad;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class OurNativeAd implements INativeAd {
    /**
     * Shared by every instance and must be set before loadImage or loadIcon; with cacheDir /c and
     * id 42, loadImage reads /c/oa.42.im and loadIcon reads /c/oa.42.ic.
     */
    static String cacheDir;

    public static void setCacheDir(String cacheDir) {
        OurNativeAd.cacheDir = cacheDir;
    }

    JSONObject json;
    String sourceName;

    public String getSourceName() {
        return sourceName;
    }

    /**
     * A missing id gives null, which then appears as the text null inside cache paths.
     */
    public String getId() {
        String id = null;
        try {
            id = json.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public String getTitle() {
        String title = null;
        try {
            title = json.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return title;
    }

    @Override
    public String getSubTitle() {
        String subTitle = null;
        try {
            subTitle = json.getString("subTitle");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return subTitle;
    }

    @Override
    public String getContent() {
        String content = null;
        try {
            content = json.getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }

    @Override
    public void loadImage(ImageView view) {
        view.setImageURI(Uri.fromFile(new File(cacheDir + "/oa." + getId() + ".im")));
    }

    @Override
    public void loadIcon(ImageView view) {
        view.setImageURI(Uri.fromFile(new File(cacheDir + "/oa." + getId() + ".ic")));
    }

    @Override
    public String getAction() {
        String action = null;
        try {
            action = json.getString("action");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return action;
    }

    public boolean isImageCached() {
        return new File(cacheDir + "oa." + getId() + ".im").exists();
    }

    private View boundView;

    /**
     * Each call sends one impression event and replaces the view's click listener; the view is
     * kept so unregisterView can clear it.
     */
    public void registerView(View adView, final AdClickListener listener) {
        boundView = adView;
        TrackerApi.getInstance().sendEventWithValue("自家广告", "广告展示:" + getSourceName(),
                getId(), 1);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    TrackerApi.getInstance().sendEventWithValue("自家广告", "广告点击:" + getSourceName(),
                            getId(), 1);
                    // A missing url is caught and logged, and the listener is still notified.
                    Utils.openUrl(view.getContext(), json.getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A null listener is allowed.
                if (listener != null) {
                    listener.onClick(OurNativeAd.this);
                }
            }
        });
    }

    /**
     * Calling it again does nothing, since boundView has been cleared.
     */
    public void unregisterView() {
        if (boundView != null) {
            boundView.setOnClickListener(null);
            boundView = null;
        }
    }

    /**
     * Drops the ad's data: after this, the getters return null, isInstalled returns false and a
     * click on a view still bound opens nothing.
     */
    public void release() {
        json = new JSONObject();
    }

    /**
     * Treats the id as a package name and returns true only when the package manager finds it; a
     * missing package or id gives false.
     */
    public boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(json.getString("id"), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * json must be non-null, since every getter dereferences it.
     */
    public OurNativeAd(JSONObject json, String sourceName) {
        this.json = json;
        this.sourceName = sourceName;
    }
}
