/*
 * Holds one article parsed from a JSON item and formats its publish time as a relative age. The
 * constructor copies the fields once, getTimeAgo recomputes from the current clock on each call,
 * and getFullUrl joins the loader's host with the item's URL.
 */
package ivy.news.core;

import java.net.URI;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * One article built from a JSON item. Missing text fields become the literal "Failed", a missing
 * publish time null.
 */
public class NewsModel {

    /**
     * Set to the image URL's host name, or "global" when there is no image URL.
     */
    public String host = "global";
    public String header;
    public String excerpt;
    public String url;
    public String published;
    public String imageUrl = "";

    /**
     * Kept only so that toString can return the source JSON.
     */
    private JSONObject json = null;

    public NewsModel(JSONObject json) {
        this.json = json;

        header = json.optString("Header", "Failed");
        excerpt = json.optString("Excerpt", "Failed");
        url = json.optString("URL", "Failed");
        // When this is null, getTimeAgo returns its fixed "10 minutes ago" text.
        published = json.optString("Published", null);

        JSONObject imageJson = json.optJSONObject("Image");
        if (imageJson != null) {
            imageUrl = imageJson.optString("url", "");
            // A malformed image URL makes URI.create throw out of the constructor.
            host = imageUrl.length() > 0 ? URI.create(imageUrl).getHost() : "global";
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public String getFullUrl() {
        return NewsLoader.HOST_DOMAIN + url;
    }

    public String getTimeAgo() {
        String timeStr = null;

        boolean chinese = Locale.getDefault().getLanguage().startsWith("zh");
        if (published != null) {
            // Expects at least 19 characters, with the date as year-month-day at 0..9 and the time
            // as hour:minute:second at 11..18. It is read in the default time zone, and the month
            // is reduced by 1 because GregorianCalendar months start at 0.
            String[] datearray = published.substring(0, 10).split("-");
            String[] timearray = published.substring(11, 19).split(":");

            GregorianCalendar calendar = new GregorianCalendar(Integer.parseInt(datearray[0].trim()),
                    Integer.parseInt(datearray[1].trim()) - 1, Integer.parseInt(datearray[2].trim()),
                    Integer.parseInt(timearray[0].trim()), Integer.parseInt(timearray[1].trim()), Integer.parseInt(timearray[2].trim()));
            int secondsAgo = (int) ((System.currentTimeMillis() - calendar.getTimeInMillis()) / 1000);

            int d = 0, h = 0, m = 0, s = 0;
            // The tests are strict, so exactly 86400 seconds gives h = 24 and "24 hours ago",
            // while 90061 seconds gives "1 days ago".
            if (secondsAgo > 86400) {
                d = secondsAgo / 86400;
                secondsAgo -= d * 86400;
            }

            if (secondsAgo > 3600) {
                h = secondsAgo / 3600;
                secondsAgo -= h * 3600;
            }

            if (secondsAgo > 60) {
                m = secondsAgo / 60;
                secondsAgo -= m * 60;
            }

            s = secondsAgo;

            // Only the largest nonzero unit is shown, in Chinese when the default language starts
            // with "zh".
            timeStr = d > 0 ? d + (chinese ? "天之前" : " days ago") : (h > 0 ? h + (chinese ? "小时之前" : " hours ago") : (m > 0 ? m + (chinese ? "分钟之前" : " minutes ago") : s + (chinese ? "秒之前" : " seconds ago")));
        }

        return timeStr != null ? timeStr : (chinese ? "10分钟之前" : "10 minutes ago");
    }

}
