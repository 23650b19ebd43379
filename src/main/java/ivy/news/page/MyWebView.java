/*
 * Builds an article panel in code: a padded title bar, then a WebView filling the rest. show
 * attaches the panel to a parent, stores the handler and loads the URL. hide stops loading and
 * removes it from layout while leaving it attached, so the same panel can be shown again. The
 * title-bar tap and non-web links reach the host only through the handler passed to the latest
 * show.
 */
package ivy.news.page;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An article laid over the news page: a title bar (tap it to close) above a WebView. Links to apps
 * (anything but http and https) go to the handler instead of the WebView.
 */
public class MyWebView extends LinearLayout {

    public interface MyWebViewHandler {
        void onClose();

        void onNavigate(String url);
    }

    final TextView titleView;
    final WebView webView;
    /**
     * Replaced on each show; null until then, and both callbacks check for that.
     */
    MyWebViewHandler handler;
    boolean showing;

    public MyWebView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        // Twelve density-independent pixels, e.g. 24 px at density 2.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        titleView = new TextView(context);
        titleView.setPadding(pad, pad, pad, pad);
        titleView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (handler != null) handler.onClose();
            }
        });
        addView(titleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load web pages itself; any other scheme is
                // handed to the handler.
                if (url.startsWith("http:") || url.startsWith("https:")) return false;
                if (handler != null) handler.onNavigate(url);
                // True keeps the WebView from trying the non-web URL even when no handler is set.
                return true;
            }
        });
        // Zero height with weight 1 gives the WebView all height left under the wrapped title bar.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setTitle(String title) {
        // The leading arrow marks the title as the tap target that closes the panel.
        titleView.setText("\u2190  " + title);
    }

    /** Lays the panel over parent (moving it there if needed) and loads url. */
    public void show(ViewGroup parent, String url, Animation animation, MyWebViewHandler handler) {
        this.handler = handler;
        // An Android view can have only one parent, so it is detached from the old one before
        // being added to the new.
        if (getParent() != parent) {
            if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
            parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setVisibility(VISIBLE);
        webView.loadUrl(url);
        if (animation != null) startAnimation(animation);
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void hide(Animation animation) {
        // Cleared first so isShowing is false even if the hide animation is still running.
        showing = false;
        webView.stopLoading();
        if (animation != null) startAnimation(animation);
        setVisibility(GONE);
    }
}
