/*
 * Fetches a JSON configuration from one fixed endpoint and spreads its "data" object across
 * SharedPreferences entries, Fresco disk-cache prefetches and image files under
 * Configure.cacheDir. The fetch runs hourly through a Handler chain that reschedules itself, or on
 * demand through checkNewVersion, and both routes pass the parsed JSON to applyConfig on the
 * shared instance. applyConfig handles each section in its own try block, so a malformed section
 * is skipped and later sections still run. Images that must persist go through store, which queues
 * a Request on the EventBus and records the URL in preferences only after the file is written.
 */
package com.valvatec.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.valvatec.common.ICacheHandler;
import com.valvatec.common.async.QueueEvent;
import com.valvatec.data.events.NoticeEvent;
import com.valvatec.data.hotapp.HotApp;
import com.valvatec.data.hotapp.HotSlideApp;
import com.valvatec.http.Http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ServerAPI implements ICacheHandler {

    /**
     * Shared instance through which the static fetch methods reach applyConfig and, through it,
     * store.
     */
    final static ServerAPI instance = new ServerAPI();

    /**
     * Endpoint used by both the hourly fetch and the version check, so both apply the same full
     * configuration.
     */
    private static final String URL = "https://api.appvendor.example/api/data?v_api=1&package=com.valvatec.applock";

    /**
     * Callback for checkNewVersion; exactly one of its methods is called per check, always from
     * the main looper.
     */
    public static interface NewVersionCheckResultListener {
        void onNoNewVersion();

        void onNewVersion(String desc);
    }

    /**
     * Posts the next run before fetching, so a failed or slow request never breaks the cycle; the
     * delay is 1000 * 60 * 60 = 3,600,000 ms, one hour. Each outside call starts its own chain, so
     * calling it twice gives two fetches per hour.
     */
    public static void scheduleConfigFetch(final Context context, final Handler handler) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ServerAPI.scheduleConfigFetch(context, handler);
            }
        }, 1000 * 60 * 60);

        // Invalid JSON, or a body with no "data" object (the only JSONException applyConfig lets
        // escape), is only logged; the next scheduled run tries again.
        Http.get(new Http.OnHttpResult() {
                   @Override
                   public void onSuccess(String result) {
                       try {
                           ServerAPI.instance.applyConfig(context, new JSONObject(result));
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                   }

                   @Override
                   public void onFailure(int code, String exeption) {
                       Log.e("SERVER", "code is " + code + " failure " + exeption);
                   }
               }, URL
        );
    }

    /**
     * Reads the "data" object and updates one preference group per key it finds; the only
     * exception thrown is for a missing or non-object "data". Sections run in order, and each
     * section's exception is caught and logged so the rest still apply.
     */
    public void applyConfig(Context context, final JSONObject config) throws JSONException {

        JSONObject data = config.getJSONObject("data");
        Log.e("obj", "" + data);
        SharedPreferences prefs = Preference.getPrefs();
        // Stays 0 if the package lookup fails, which makes any positive server versionCode count
        // as newer.
        int version = 0;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // Keeps only the last six digits before comparing, e.g. versionCode 3001234 becomes
            // 1234, so server codes must use the same reduced range.
            version = version % 1000000;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 版本更新
        try {
            // Only a strictly newer server code sets the flag and posts the NoticeEvent tagged
            // "_no_nvc_"; an equal or lower code leaves whatever flag an earlier fetch stored.
            if (data.has("version")) {
                JSONObject ver = data.getJSONObject("version");
                int newVer = ver.getInt("versionCode");
                // Example: local 1234 and server 1235 count as new; server 1234 does not.
                if (newVer > version) {
                    Preference.updateNewestVersion(newVer);
                    // "desc" is read with getString, so if it is missing the editor is never
                    // applied and the event is not posted, although updateNewestVersion has
                    // already run; the daily section shares this try block and is skipped as well.
                    prefs.edit().putBoolean("version", true)
                            .putString("noticeDesc", ver.optString("noticeDesc"))
                            .putString("versionName", ver.optString("versionName"))
                            .putString("desc", ver.getString("desc")).apply();
                    EventBus.getDefault().post(new NoticeEvent(), "_no_nvc_");
                }
            }

            // 每日感知
            if (data.has("daily")) {
                // When "daily" is absent the flag is written as false rather than left at its old
                // value.
                boolean daily = data.getBoolean("daily");
                prefs.edit().putBoolean("daily", daily).apply();
            } else
                prefs.edit().putBoolean("daily", false).apply();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 免打扰
        try {
            // Written only when present; a "silence" object without "silenceTime" throws and
            // changes nothing.
            if (data.has("silence")) {
                JSONObject silence = data.getJSONObject("silence");
                prefs.edit().putInt("silenceTime", silence.getInt("silenceTime"))
                        .apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 更新状态栏图标
        try {
            if (data.has("icon_persistent")) {
                String url = data.getString("icon_persistent");
                // Only values starting with "http" are downloaded; any other value, or a missing
                // key, removes the preference entry store uses to remember the URL, so the next
                // valid URL is always downloaded again.
                if (url.startsWith("http"))
                    store("icon_persistent", url);
                else
                    prefs.edit().remove("icon_persistent").apply();
            } else
                prefs.edit().remove("icon_persistent").apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 是否解锁后显示
        try {
            if (data.has("unlock")) {

                String url = data.getString("unlock");
                // Values shorter than three characters, such as "" or "0", turn the feature off;
                // any longer value is saved as the URL and marks it as new again on every fetch.
                if (url.length() < 3)
                    prefs.edit().putBoolean("unlock", false).apply();
                else
                    prefs.edit().putBoolean("unlock", true)
                            .putString("unlock_url", url).putBoolean("unlock_new", true).apply();
            } else
                prefs.edit().putBoolean("unlock", false).apply();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 更新应用图标
        try {
            if (data.has("icon")) {
                String icon = data.getString("icon");
                // A valid URL is cached under the key "icon_url" through store.
                if (icon.startsWith("http"))
                    store("icon_url", icon);
                else
                    prefs.edit().remove("icon").apply();
            } else
                prefs.edit().remove("icon").apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 热门软件
        try {
            // Each item is saved as its HotApp string under "hotapp.<pkg>", and the set of those
            // keys under "hotapp" lists the current items. A repeated pkg overwrites the earlier
            // item and appears once in the set. An item missing any field throws before apply, so
            // the whole section keeps its old values, though icon prefetches for earlier items
            // have already started. Entries for packages no longer listed remain stored but drop
            // out of the set.
            if (data.has("hotapp")) {
                JSONArray array = data.getJSONArray("hotapp");
                int len = array.length();
                SharedPreferences.Editor editor = prefs.edit();
                HashSet<String> set = new HashSet<>(len);

                for (int i = 0; i < len; i++) {
                    JSONObject item = array.getJSONObject(i);
                    String text = item.getString("name");
                    String desc = item.getString("desc");
                    String url = item.getString("url");
                    String icon = item.getString("icon");
                    String pkg = item.getString("pkg");
                    boolean hide = item.getBoolean("hide");
                    Fresco.getImagePipeline().prefetchToDiskCache(
                            ImageRequest.fromUri(icon), null);
                    HotApp hotApp = new HotApp(text, desc, url, pkg, icon, hide);
                    String key = "hotapp." + pkg;
                    editor.putString(key, hotApp.toString());
                    set.add(key);
                }
                editor.putStringSet("hotapp", set).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 热门游戏
        try {
            // Same scheme as the hot apps, with item keys "hotgame.<pkg>" and the key set under
            // "hotgame".
            if (data.has("hotgame")) {
                JSONArray array = data.getJSONArray("hotgame");
                int len = array.length();
                SharedPreferences.Editor editor = prefs.edit();
                HashSet<String> set = new HashSet<>(len);

                for (int i = 0; i < len; i++) {
                    JSONObject item = array.getJSONObject(i);
                    String text = item.getString("name");
                    String desc = item.getString("desc");
                    String url = item.getString("url");
                    String icon = item.getString("icon");
                    String pkg = item.getString("pkg");
                    boolean hide = item.getBoolean("hide");
                    Fresco.getImagePipeline().prefetchToDiskCache(
                            ImageRequest.fromUri(icon), null);
                    HotApp hotApp = new HotApp(text, desc, url, pkg, icon, hide);
                    String key = "hotgame." + pkg;
                    editor.putString(key, hotApp.toString());
                    set.add(key);
                }
                editor.putStringSet("hotgame", set).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 热门游戏轮播
        try {
            // Slide items carry only url, icon and pkg; they become HotSlideApp entries with null
            // name and description and hide false, stored under "hotgameview.<pkg>" while the set
            // is saved under "hotgameviewpager".
            if (data.has("hotgameviewpager")) {
                JSONArray array = data.getJSONArray("hotgameviewpager");
                int len = array.length();
                SharedPreferences.Editor editor = prefs.edit();
                HashSet<String> set = new HashSet<>(len);

                for (int i = 0; i < len; i++) {
                    JSONObject item = array.getJSONObject(i);
                    String url = item.getString("url");
                    String icon = item.getString("icon");
                    String pkg = item.getString("pkg");
                    Fresco.getImagePipeline().prefetchToDiskCache(
                            ImageRequest.fromUri(icon), null);
                    HotSlideApp hotApp = new HotSlideApp(null, null, url, pkg, icon, false);
                    String key = "hotgameview." + pkg;
                    editor.putString(key, hotApp.toString());
                    set.add(key);
                }
                editor.putStringSet("hotgameviewpager", set).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 热门主题
        try {
            // Same scheme as the hot apps, with item keys "hottheme.<pkg>" and the key set under
            // "hottheme".
            if (data.has("hottheme")) {
                JSONArray array = data.getJSONArray("hottheme");
                int len = array.length();
                SharedPreferences.Editor editor = prefs.edit();
                HashSet<String> set = new HashSet<>(len);

                for (int i = 0; i < len; i++) {
                    JSONObject item = array.getJSONObject(i);
                    String text = item.getString("name");
                    String desc = item.getString("desc");
                    String url = item.getString("url");
                    String icon = item.getString("icon");
                    String pkg = item.getString("pkg");
                    boolean hide = item.getBoolean("hide");
                    Fresco.getImagePipeline().prefetchToDiskCache(
                            ImageRequest.fromUri(icon), null);
                    HotApp hotApp = new HotApp(text, desc, url, pkg, icon, hide);
                    String key = "hottheme." + pkg;
                    editor.putString(key, hotApp.toString());
                    set.add(key);
                }

                editor.putStringSet("hottheme", set).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 热门主题轮播
        try {
            // Same slide scheme, item keys "hotthemeview.<pkg>", key set under
            // "hotthemeviewpager".
            if (data.has("hotthemeviewpager")) {
                JSONArray array = data.getJSONArray("hotthemeviewpager");
                int len = array.length();
                SharedPreferences.Editor editor = prefs.edit();
                HashSet<String> set = new HashSet<>(len);

                for (int i = 0; i < len; i++) {
                    JSONObject item = array.getJSONObject(i);
                    String url = item.getString("url");
                    String icon = item.getString("icon");
                    String pkg = item.getString("pkg");
                    Fresco.getImagePipeline().prefetchToDiskCache(
                            ImageRequest.fromUri(icon), null);
                    HotSlideApp hotApp = new HotSlideApp(null, null, url, pkg, icon, false);
                    String key = "hotthemeview." + pkg;
                    editor.putString(key, hotApp.toString());
                    set.add(key);
                }
                editor.putStringSet("hotthemeviewpager", set).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 热门应用轮播
        try {
            // Same slide scheme, item keys "hotappview.<pkg>", key set under "hotappviewpager".
            if (data.has("hotappviewpager")) {
                JSONArray array = data.getJSONArray("hotappviewpager");
                int len = array.length();
                SharedPreferences.Editor editor = prefs.edit();
                HashSet<String> set = new HashSet<>(len);

                for (int i = 0; i < len; i++) {
                    JSONObject item = array.getJSONObject(i);
                    String url = item.getString("url");
                    String icon = item.getString("icon");
                    String pkg = item.getString("pkg");
                    Fresco.getImagePipeline().prefetchToDiskCache(
                            ImageRequest.fromUri(icon), null);
                    HotSlideApp hotApp = new HotSlideApp(null, null, url, pkg, icon, false);
                    String key = "hotappview." + pkg;
                    editor.putString(key, hotApp.toString());
                    set.add(key);
                }
                editor.putStringSet("hotappviewpager", set).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 推广信息
        try {
            if (data.has("ads")) {
                JSONObject ads = data.getJSONObject("ads");
                int newVersion = ads.getInt("versionCode");
                // The promotion applies when the local reduced version is at most the ads
                // versionCode, e.g. local 1234 with ads 1234 applies, while local 1235 only clears
                // the pending flag.
                if (version > newVersion) {
                    Preference.setDailyPending(false);
                } else {
                    Preference.setDailyPending(ads.getBoolean("hasUpgrade"));
                    String url = ads.getString("url");
                    // Compares against the previously stored URL before setDailyUrl overwrites it,
                    // so the flag records whether the URL is unchanged.
                    Preference.setUpgrade(url.equals(Preference.getDailyUrl()));
                    Preference.setDailyUrl(url);
                    store("DAILY_ICON_CACHE_KEY", ads.getString("icon"));
                    store("DAILY_IMAGE_CACHE_KEY", ads.getString("image"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        //主题图片
        try {
            // sb collects every URL joined by ";", like collects only URLs with "like" true, and
            // the set holds "url;prev" pairs. An empty array leaves sb empty, so deleteCharAt(-1)
            // throws, it is caught, and nothing from this section is saved.
            if (data.has("themes")) {
                JSONArray array = data.getJSONArray("themes");
                int len = array.length();
                StringBuilder sb = new StringBuilder();
                StringBuilder like = new StringBuilder();
                HashSet<String> set = new HashSet<>();
                for (int i = 0; i < len; i++) {
                    JSONObject item = array.getJSONObject(i);
                    String url = item.getString("url");
                    sb.append(url).append(";");
                    if (item.has("like")){
                        if (item.getBoolean("like")) like.append(url).append(";");
                    }
                    String prev = item.getString("prev");
                    Fresco.getImagePipeline().prefetchToDiskCache(
                            ImageRequest.fromUri(prev), null);
                    set.add(url + ";" + prev);
                }
                // deleteCharAt removes the trailing separator, e.g. "a;b;" becomes "a;b". With no
                // liked theme the "like" entry is left as it was.
                if (like.length()>0){
                    prefs.edit().putStringSet("themes-url", set)
                            .putString("like", like.deleteCharAt(like.length() - 1).toString())
                            .putString("themes-new", sb.deleteCharAt(sb.length() - 1).toString()).apply();
                }else {
                    prefs.edit().putStringSet("themes-url", set)
                            .putString("themes-new", sb.deleteCharAt(sb.length() - 1).toString()).apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 广告
        try {
            // AdConfig receives this instance as its cache handler; the ad loads are posted to the
            // main looper because applyConfig may run on the HTTP callback's thread.
            AdConfig.parse(data, this);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AdConfig.loadAd("解锁页");
                    AdConfig.loadAd("扫描结果页");
                    AdConfig.loadAd("充电页");
                    AdConfig.loadAds();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void store(final String key, final String url) {
        SharedPreferences prefs = Preference.getPrefs();
        if (prefs.contains(key)) {
            String old = prefs.getString(key, "");
            File f = new File(Configure.cacheDir + key);
            if (url.equals(old)) {
                if (f.exists() && f.length() > 0) {
                    return;
                }
            } else
                f.delete();
        }

        // The download is deferred: the Request is wrapped in a QueueEvent, and it starts only
        // when its run method is called.
        Request request = new Request(url) {

            @Override
            public void onSuccess(InputStream stream) {
                try {
                    Log.e("haha", "success#" + url);
                    File f = new File(Configure.cacheDir + key);
                    FileOutputStream out = new FileOutputStream(f);
                    // If decoding fails, the null bitmap throws, the exception is caught, and the
                    // key is not updated; the empty file left behind fails the length check, so
                    // the next store call downloads again.
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
                    out.close();
                    bitmap.recycle();
                    // The URL is recorded only after the PNG is written, so the check at the top
                    // of store never trusts a file that was not completed.
                    Preference.getPrefs().edit().putString(key, url).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String exeption) {
                Log.e("haha", "fails#" + code + " exe#" + exeption);
            }

        };
        // Posted on the default EventBus; nothing is downloaded inside this call.
        EventBus.getDefault().post(new QueueEvent(request));
    }


    /**
     * Runs the same fetch and full applyConfig as the hourly job, then answers from the stored
     * version flag. Because applyConfig never clears that flag, a flag set by an earlier fetch
     * still reports a new version here. An HTTP failure always reports no new version.
     */
    public static void checkNewVersion(final Context context, final NewVersionCheckResultListener listener) {
        Http.get(new Http.OnHttpResult() {
                   @Override
                   public void onSuccess(String result) {
                       try {
                           ServerAPI.instance.applyConfig(context, new JSONObject(result));
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                       // The listener is called on the main looper whatever thread delivered the
                       // HTTP result.
                       new Handler(Looper.getMainLooper())
                               .post(new Runnable() {
                                         @Override
                                         public void run() {
                                             if (Preference.isVersionFlag()) {
                                                 listener.onNewVersion(Preference.getDesc());
                                             } else
                                                 listener.onNoNewVersion();
                                         }
                                     }
                               );
                   }

                   @Override
                   public void onFailure(int code, String exeption) {
                       new Handler(Looper.getMainLooper())
                               .post(new Runnable() {
                                         @Override
                                         public void run() {
                                             listener.onNoNewVersion();
                                         }
                                     }
                               );

                   }
               }, URL
        );

    }


    /**
     * A download task that is also its own result callback: run passes the URL to Http.download
     * with this as the handler, and subclasses such as the one in store supply onSuccess and
     * onFailure.
     */
    static abstract class Request implements Http.OnHttpEntityResult, Runnable {
        public String url;

        protected Request(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            Http.download(url, this);
        }
    }

}
