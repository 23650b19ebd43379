/*
 * Keeps a list of in-house native ads for one placement, backed by a file at basePath + "_na_".
 * The static cacheAds takes the "ourAds" array from a JSON payload, passes each ad's icon and
 * image URLs to the cache handler, and writes the whole array to that file with saveString.
 * load(true) reads the file back with readString, builds an OurNativeAd per entry and keeps those
 * whose isInstalled check is false and whose isImageCached check is true. randomAd then picks from
 * that list. setBasePath must run before cacheAds or load, and setContext before load(true),
 * because the path is static and load uses the context.
 */
package com.valvatec.ad;

import android.content.Context;
import android.util.Log;

import com.valvatec.common.ICacheHandler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OurNativeMaster {
    String placementId;
    WeakReference contextRef;
    /**
     * Shared by every instance and by the static cacheAds, so one base path serves all placements.
     */
    static String basePath;

    public OurNativeMaster(String placementId) {
        this.placementId = placementId;
    }

    public static void setBasePath(String path) {
        basePath = path;
        OurNativeAd.setCacheDir(path);
    }

    public void setContext(Context context) {
        contextRef = new WeakReference(context);
    }

    /**
     * Raw list of OurNativeAd objects, cast to INativeAd when released or returned.
     */
    ArrayList ads = new ArrayList();

    /**
     * With enabled false every held ad is released and the list emptied; with true the list is
     * rebuilt from the saved file.
     */
    public void load(boolean enabled) {
        if (enabled) {
            String content = readString(new File(basePath + "_na_"));
            if (content != null) {
                try {
                    // Cleared only after the file was read, so a missing or unreadable file keeps
                    // the ads already loaded, while a parse error part way keeps only the entries
                    // added before it.
                    ads.clear();
                    JSONArray arr = new JSONArray(content);
                    // Walks from last to first, so the list holds the file's entries in reverse
                    // order; randomAd's pick is unaffected.
                    for (int i = arr.length() - 1; i >= 0; --i) {
                        JSONObject json = arr.getJSONObject(i);
                        OurNativeAd ad = new OurNativeAd(json, placementId);
                        if (!ad.isInstalled((Context) contextRef.get()) && ad.isImageCached()) {
                            Log.e("haha", "loaded");
                            ads.add(ad);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("haha", "null na");
            }
        } else {
            destroyAds();
        }
    }

    /**
     * writeUTF writes a two-byte length and then modified UTF-8, so text whose encoding exceeds
     * 65535 bytes throws, is caught, and returns false.
     */
    public static boolean saveString(File file, String text) {
        boolean ok;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            DataOutputStream dos = new DataOutputStream(fos);
            dos.writeUTF(text);
            dos.flush();
            fos.close();
            ok = true;
        } catch (Exception | Error e) {
            e.printStackTrace();
            ok = false;
        }
        return ok;

    }

    /**
     * Reads the format saveString writes; a missing file or any read failure gives null.
     */
    public static String readString(File file) {
        String text;
        try {
            FileInputStream fin = new FileInputStream(file);
            DataInputStream dis = new DataInputStream(fin);
            text = dis.readUTF();
            dis.close();
            fin.close();
        } catch (Exception | Error e) {
            text = null;
        }

        return text;
    }

    /**
     * For id "17" the URLs are stored under "oa.17.ic" and "oa.17.im"; URLs of three characters or
     * fewer, such as "", are skipped. A missing id, icon or image throws JSONException, which
     * stops the loop before the file is written, so the previous file stays.
     */
    public static void cacheAds(JSONObject data, ICacheHandler cacheHandler) {
        if (data.has("ourAds")) {
            try {
                JSONArray ads = data.getJSONArray("ourAds");
                int n = ads.length();
                for (int i = 0; i < n; ++i) {
                    JSONObject ad = ads.getJSONObject(i);
                    String adId = ad.getString("id");
                    String key = "oa." + adId;
                    String url = ad.getString("icon");
                    if (url.length() > 3) {
                        cacheHandler.store(key + ".ic", url);
                    }
                    url = ad.getString("image");
                    if (url.length() > 3) {
                        cacheHandler.store(key + ".im", url);
                    }
                }

                // The whole array is saved, including entries whose URLs were skipped; load
                // filters them later through isImageCached.
                String json = ads.toString();
                File file = new File(basePath + "_na_");

                saveString(file, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean hasAds() {
        return ads.size() > 0;
    }

    private void destroyAds() {
        for (Object item : ads) {
            ((INativeAd) item).release();
        }
        ads.clear();
    }

    public INativeAd randomAd() {
        // Math.random() lies in [0, 1), so idx runs from 0 to size - 1; on an empty list idx is 0
        // and the check returns null.
        int idx = (int) (Math.random() * ads.size());

        return ads.size() > idx ? (INativeAd) ads.get(idx) : null;
    }

}
