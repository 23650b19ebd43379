/*
 * Holds the settings that NewsBuilder reads: header resources, indicator colors, whether articles
 * open in a separate activity, and event listeners keyed by event type. Setters return this so
 * that calls can be chained.
 */
package ivy.news.main;

import java.util.HashMap;

public class NewsConfig {

    private final HashMap listeners = new HashMap();
    /**
     * -1 marks an unset resource; NewsBuilder applies only ids above 0.
     */
    private int backgroundResId = -1;
    private int titleResId = -1;
    private boolean useWebView = false;

    // 可以自行修改顏色
    private String[] indicatorColors = {"#FF5161BC", "#FF3F9FE0", "#FFF4842D", "#FFC74B46", "#FF96AA39", "#FF666666"};

    public NewsConfig(int backgroundResId, int resTitle, String[] indicatorColors) {
        setBackgroundResId(backgroundResId);
        setTitleResId(resTitle);
        setIndicatorColors(indicatorColors);
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public NewsConfig setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
        return this;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public NewsConfig setTitleResId(int titleResId) {
        this.titleResId = titleResId;
        return this;
    }

    public NewsConfig setIndicatorColors(String[] indicatorColors) {
        // null keeps the current array, which is the default palette when this is called from the
        // constructor.
        this.indicatorColors = indicatorColors == null ? this.indicatorColors : indicatorColors;
        return this;
    }

    public String getIndicatorColor(int pos) {
        // An index out of range falls back to the first color; with the default palette, pos 6
        // gives "#FF5161BC".
        if (pos < 0) pos = 0;
        else if (pos >= indicatorColors.length) pos = 0;
        return indicatorColors[pos];
    }

    public NewsConfig registerEvent(IEvent.EventType eventCode, Object callback) {
        // A callback that is not an instance of the type's event class is dropped without notice;
        // registering the same type again replaces the earlier callback.
        if (callback != null && eventCode.getEventClass().isInstance(callback)) {
            listeners.put(eventCode, callback);
        }
        return this;
    }

    public Object getEvent(IEvent.EventType eventCode) {
        return listeners.get(eventCode);
    }

    public boolean isUseWebView() {
        return useWebView;
    }

    public NewsConfig setUseWebView(boolean useWebView) {
        this.useWebView = useWebView;
        return this;
    }

    public int getIndicatorCount() {
        return indicatorColors.length;
    }

}
