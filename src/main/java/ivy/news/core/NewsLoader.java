/*
 * Fetches the news category list and pages of articles from a remote JSON API, and keeps the
 * results in static state that every caller shares. load first restores categories cached in
 * preferences under TAG_CONF. It asks the server only when that cache is missing, unreadable or
 * empty, or was made for another country or language. fetchCategories rebuilds the titles and
 * codes arrays and rewrites the cache, and loadArticles looks up a category code by index, so
 * categories must be loaded before it is called. When a reply is not the expected JSON array, both
 * request paths fall back to country "us", language "en" or both, and retry.
 */
package ivy.news.core;

import android.content.Context;

import ivy.news.utils.CommonUtil;
import ivy.news.utils.HttpHelper;
import ivy.news.utils.HttpHelper.IReceiveListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsLoader {

    final static String VERSION = "1.2.4";
    final static String HOST_DOMAIN = "https://api.feedsource.example";
    /**
     * Sent as the channel parameter of every request URL.
     */
    private static String channelId = "YOUR_CHANNEL_ID";

    /**
     * Set by load; the reply in fetchCategories uses it to write preferences, so load must run
     * before any fetch.
     */
    static Context appContext = null;
    /**
     * titles and codes are parallel: titles[i] names the category whose request code is codes[i].
     * Both stay null until a cache or a fetch fills them.
     */
    static String[] titles = null;
    static String[] codes = null;
    /**
     * These start as "us" and "en", are replaced by the device locale in load and are changed by
     * the status fallbacks; each request reads them when it is built.
     */
    static String country = "us";
    static String language = "en";

    public static void load(Context context, Runnable callback) {
        appContext = context.getApplicationContext();
        // Lowercased so it matches what was cached and sent before, for example "US" becomes "us".
        country = Locale.getDefault().getCountry().toLowerCase();
        language = Locale.getDefault().getLanguage();

        // reload is cleared only when cached lists exist and were stored for the current country
        // and language.
        boolean reload = true;
        String json = CommonUtil.getPref(context, "TAG_CONF", null);
        if (json != null) {
            try {
                JSONObject jsonConf = new JSONObject(json);

                String srcCountry = jsonConf.optString("country", "");
                String srcLanguage = jsonConf.optString("language", "");

                String srcTitles = jsonConf.optString("titles", "");
                String srcCodes = jsonConf.optString("codes", "");
                if (srcTitles.length() > 0 && srcCodes.length() > 0) {
                    // A cache from another locale is still used and the callback still runs now;
                    // the fetch below then runs as well, so the callback can run twice.
                    if (srcCountry.equals(country) && srcLanguage.equals(language))
                        reload = false;

                    // String.split drops trailing empty strings, so a cached "World,Sports," gives
                    // ["World", "Sports"].
                    titles = srcTitles.split(",");
                    codes = srcCodes.split(",");

                    if (callback != null) callback.run();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (reload) fetchCategories(country, language, callback);
    }

    /**
     * Stores the requested country and language in the static fields first, so that the reply, the
     * fallback and the retry check all compare against them. The callback runs on success, on a
     * network error, on a bad reply that changes nothing, or when building the request throws.
     */
    static void fetchCategories(final String country, final String language, final Runnable callback) {
        try {
            NewsLoader.country = country;
            NewsLoader.language = language;

            String url = String.format("%s/v1/categories?channel=%s&country=%s&language=%s&c_v=%s",
                    HOST_DOMAIN, channelId, country, language, VERSION);

            HttpHelper.request(url, new IReceiveListener() {
                @Override
                public void onReceive(byte[] bytes) throws UnsupportedEncodingException {
                    // A reply of zero or one byte is dropped, and neither the callback nor a retry
                    // runs.
                    if (bytes.length > 1) {
                        String s = new String(bytes, "utf-8");
                        try {
                            JSONArray jsonList = new JSONArray(s);
                            // An empty array leaves the old lists and cache untouched and runs no
                            // callback.
                            if (jsonList.length() > 0) {
                                String srcCodes = "";
                                String srcTitles = "";
                                for (int i = 0; i < jsonList.length(); i++) {
                                    JSONObject json = jsonList.optJSONObject(i);

                                    String title = json.optString("native_name", "");
                                    String code = json.optString("code", "");

                                    // Items that lack either field are skipped together, which
                                    // keeps titles and codes aligned by index.
                                    if (title.length() > 0 && code.length() > 0) {
                                        srcTitles += title + ",";
                                        srcCodes += code + ",";
                                    }
                                }

                                // Records the locale the lists were fetched for; load compares
                                // against it to decide on a reload.
                                JSONObject jsonConf = new JSONObject();
                                jsonConf.put("country", NewsLoader.country);
                                jsonConf.put("language", NewsLoader.language);
                                jsonConf.put("titles", srcTitles);
                                jsonConf.put("codes", srcCodes);

                                titles = srcTitles.split(",");
                                codes = srcCodes.split(",");

                                // 保存设置
                                CommonUtil.putPref(appContext, "TAG_CONF", jsonConf.toString());
                                // Saved before the callback, so a later load finds the new cache.
                                CommonUtil.savePrefs(appContext);

                                if (callback != null) callback.run();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                // A failed reply is read as an object with a status: 1 switches
                                // the country to "us", 3 switches the language to "en", and
                                // anything else, including an unreadable body, resets both.
                                // Example: "de"/"de" with status 1 retries as "us"/"de"; status 3
                                // then retries as "us"/"en"; a further bad reply changes nothing,
                                // so the callback runs.
                                JSONObject json = new JSONObject(s);
                                if (json.getInt("status") == 1 && !NewsLoader.country.equals("us"))
                                    NewsLoader.country = "us";
                                else if (json.getInt("status") == 3 && !NewsLoader.language.equals("en"))
                                    NewsLoader.language = "en";
                                else {
                                    NewsLoader.country = "us";
                                    NewsLoader.language = "en";
                                }
                            } catch (Exception e2) {
                                NewsLoader.country = "us";
                                NewsLoader.language = "en";
                            }

                            // The retry runs only when the fallback changed country or language;
                            // a bad reply in "us"/"en" ends like a failed request.
                            if (!NewsLoader.country.equals(country) || !NewsLoader.language.equals(language))
                                fetchCategories(NewsLoader.country, NewsLoader.language, callback);
                            else if (callback != null) callback.run();
                        }
                    }
                }

                @Override
                public void onError(String exception) {
                    // The lists are left as they were and the callback still runs, so the UI can
                    // build from cached categories.
                    System.out.println(exception);
                    if (callback != null) callback.run();
                }
            });
        } catch (Exception e) {
            // Reached when building the request URL or sending it throws; the callback runs just
            // as it does on a network error.
            e.printStackTrace();
            if (callback != null) callback.run();
        }
    }

    /** Answers loadArticles, on the request's worker thread. */
    public interface ILoadedHandler {
        void onLoaded(ArrayList list);

        void onError(String errmsg);
    }

    /**
     * Returns 0 until a cache or a fetch has filled titles.
     */
    public static int getCategoryCount() {
        return titles == null ? 0 : titles.length;
    }

    /**
     * Returns "" before categories load; otherwise the index is not range-checked.
     */
    public static String getCategoryTitle(int index) {
        return titles == null ? "" : titles[index];
    }

    /**
     * Takes the id that loadArticles returned.
     */
    public static void cancelRequest(int requestid) {
        HttpHelper.cancel(requestid);
    }

    /**
     * cat indexes codes, so it must be below getCategoryCount; otherwise the lookup throws, the
     * catch below reports it to handler.onError, and -1 is returned. On success it returns
     * HttpHelper's request id, which cancelRequest accepts.
     */
    public static int loadArticles(final int cat, int offset, int limit, final ILoadedHandler handler) {
        // Offsets outside 0..3000 reset to 0 rather than being capped, and the limit is kept
        // within 1..100, with 10 as the default. Examples: offset -5 gives 0, offset 3500 gives 0,
        // limit 0 gives 10, and limit 250 gives 100.
        if (offset < 0) offset = 0;
        else if (offset > 3000) offset = 0;

        if (limit < 1) limit = 10;
        else if (limit > 100) limit = 100;

        // Final copies let the retry below reuse the adjusted offset and limit.
        final int pageOffset = offset;
        final int pageLimit = limit;

        try {
            // country and language are read at call time, so a fallback made by either loader
            // applies to later article requests.
            String url = String.format("%s/v1/articles?channel=%s&country=%s&languages=%s&topics=%s&offset=%d&limit=%d&c_v=%s",
                    HOST_DOMAIN, channelId, country, language, codes[cat], pageOffset, pageLimit, VERSION);

            return HttpHelper.request(url, new IReceiveListener() {
                @Override
                public void onReceive(byte[] bytes) throws UnsupportedEncodingException {
                    if (bytes.length > 1) {
                        String s = new String(bytes, "utf-8");
                        try {
                            JSONArray jsonList = new JSONArray(s);

                            ArrayList<NewsModel> list = new ArrayList<NewsModel>();
                            int len = jsonList.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject json = jsonList.optJSONObject(i);
                                // Entries that are not objects are skipped; an empty list is still
                                // passed to onLoaded.
                                if (json != null) list.add(new NewsModel(json));
                            }

                            if (handler != null) handler.onLoaded(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Uses the same status fallback as fetchCategories, then retries with
                            // the same offset and limit while that changed country or language.
                            String previousCountry = NewsLoader.country, previousLanguage = NewsLoader.language;
                            try {
                                JSONObject json = new JSONObject(s);
                                if (json.getInt("status") == 1 && !NewsLoader.country.equals("us"))
                                    NewsLoader.country = "us";
                                else if (json.getInt("status") == 3 && !NewsLoader.language.equals("en"))
                                    NewsLoader.language = "en";
                                else {
                                    NewsLoader.country = "us";
                                    NewsLoader.language = "en";
                                }
                            } catch (Exception e2) {
                                NewsLoader.country = "us";
                                NewsLoader.language = "en";
                            }

                            if (!NewsLoader.country.equals(previousCountry) || !NewsLoader.language.equals(previousLanguage))
                                loadArticles(cat, pageOffset, pageLimit, handler);
                            else if (handler != null) handler.onError("bad reply: " + s);
                        }
                    }
                }

                @Override
                public void onError(String exception) {
                    // The message may be null and is passed to the handler unchanged.
                    if (exception != null) System.out.println(exception);
                    if (handler != null) handler.onError(exception);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) handler.onError(e.getLocalizedMessage());
        }

        return -1;
    }

}
