/*
 * Shows an article full-screen in its own activity. open stores the handler in a static field and
 * starts the activity, whose onCreate reads it back together with the intent's url and header and
 * passes all three to a MyWebView. current tracks the live instance so handleBack can finish it
 * from outside.
 */
package ivy.news.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

/** An article in its own activity (NewsConfig.setUseWebView(true)); its handler hears the MyWebView. */
public class WebViewActivity extends Activity {

    /**
     * Static because an Intent cannot carry the listener; a second open before onCreate runs
     * replaces it.
     */
    static MyWebView.MyWebViewHandler handler;
    static WebViewActivity current;

    public static void open(Context context, String url, String header, MyWebView.MyWebViewHandler handler) {
        WebViewActivity.handler = handler;
        // FLAG_ACTIVITY_NEW_TASK lets open start the activity from a context that is not an
        // Activity.
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url)
                .putExtra("header", header).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Closes the open article; false when none is open. */
    public static boolean handleBack() {
        if (current == null) return false;
        current.finish();
        current = null;
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        MyWebView webView = new MyWebView(this);
        webView.setTitle(getIntent().getStringExtra("header"));
        webView.show(root, getIntent().getStringExtra("url"), null, handler);
    }

    @Override
    protected void onDestroy() {
        // Only cleared if still this, so an older instance being destroyed doesn't forget a newer
        // open article.
        if (current == this) current = null;
        super.onDestroy();
    }
}
