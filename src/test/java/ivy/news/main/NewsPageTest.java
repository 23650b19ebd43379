/*
 * Runs the news page end to end under Robolectric against a local stub news server that is started
 * fresh before each test and stopped after it. UI tests build the page with NewsBuilder inside a
 * set-up activity, then poll until a tab's list fills. The polling idles the main looper between
 * sleeps, so callbacks posted by background loads get to run. Other tests call NewsLoader
 * directly, using latches and short sleeps. They steer the server through brokenReply and stall,
 * and read server.count to check how often a query text was requested. openNewsPage sets the
 * shared activity and builder fields, and the registered action handler appends to opened.
 */
package ivy.news.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ivy.news.R;

import ivy.news.core.NewsLoader;
import ivy.news.core.NewsModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.news.NewsServer;

/** The news page against the stub news server, built as ScreenView builds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsPageTest {
    private final NewsServer server = new NewsServer();
    /**
     * Actions delivered to the ACTION_EVENT handler registered in openNewsPage, in arrival order.
     */
    private final List<String> opened = new ArrayList<String>();
    private Activity activity;
    private NewsBuilder builder;

    @Before
    public void startServer() throws Exception {
        // The server listens on 443 with the keystore from the test resources. JUnit makes a new
        // test instance, and so a new server, for each test method.
        server.start(443, getClass().getResourceAsStream("/tls/news-server.p12"), "stubpass".toCharArray());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTabsAndArticlesOpensOneAndLoadsMoreAtTheEnd() throws Exception {
        // 31 rows means the first page of 30 articles plus the footer row that asks for more.
        ListView list = openNewsPage(31);
        // The tab strip's first child holds one view per tab: index 0 is the first tab and index 1
        // is Tech.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ivynews_tabs)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Tech", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(31, list.getAdapter().getCount()); // 30 and the footer row
        assertEquals("Story top/0", ((TextView) list.getChildAt(0).findViewById(R.id.ivynews_title)).getText().toString());
        // This asks the adapter for row 3 directly, so the check does not depend on which rows the
        // list has laid out.
        assertNull(list.getAdapter().getView(3, null, list).findViewById(R.id.ivynews_image)); // top/3: no picture

        list.performItemClick(list.getChildAt(0), 0, 0);
        // Lets the click's posted work run on the main looper before the web view is checked.
        idle();
        assertTrue(builder.webView.isShowing());
        assertEquals(NewsServer.BASE + "/articles/top/0", shadowOf(webView()).getLastLoadedUrl());
        assertEquals(NewsServer.BASE + "/articles/top/0", opened.get(0));
        // Here onBackPressed returns true because it closed the open article rather than leaving
        // the page.
        assertTrue(builder.onBackPressed());
        assertFalse(builder.webView.isShowing());

        // Selecting the footer row at 30 triggers the next page. The wait for 46 rows means 45
        // articles plus the footer, so 15 were appended.
        list.setSelection(30);
        waitFor(() -> list.getAdapter().getCount() == 46);
        assertEquals("Story top/30", ((NewsModel) list.getAdapter().getItem(30)).header);
    }

    @Test
    public void offlineAnArticleShowsTheErrorPage() throws Exception {
        ListView list = openNewsPage(31);
        // With the server down and no active network, opening an article cannot reach the server,
        // and the page must fall back to the bundled error asset.
        server.stop();
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertEquals("file:///android_asset/ivynews_error.html", shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void theListEndsWhenTheFeedDoes() throws Exception {
        openNewsPage(31);
        // Tech pages as 30 + footer = 31, then 35 + footer = 36 after the second page. Selecting
        // the footer at 35 then asks offset 35, gets nothing back, and drops the footer, leaving
        // 35.
        builder.pager.setCurrentItem(1); // Tech: 35 articles
        ListView tech = waitForList(1, 31);
        tech.setSelection(30);
        waitFor(() -> tech.getAdapter().getCount() == 36);
        tech.setSelection(35);
        waitFor(() -> tech.getAdapter().getCount() == 35); // an empty page: no footer row any more
        builder.pager.setCurrentItem(2); // Sports: exactly 15 articles, no footer row
        // 15 rows with no footer means the list is already complete. Selecting its last row must
        // therefore not ask for offset 15, which the count of 0 below checks.
        ListView sports = waitForList(2, 15);
        sports.setSelection(14);
        idle();
        assertEquals(1, server.count("topics=tech&offset=35"));
        assertEquals(0, server.count("topics=sports&offset=15"));
    }

    @Test
    public void aBadReplyIsNotAskedAgainForever() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The categories callback must still fire when the reply carries status 2, or the await
        // below times out.
        server.brokenReply = "{\"status\":2}";
        CountDownLatch categories = new CountDownLatch(1);
        NewsLoader.load(app, categories::countDown);
        assertTrue(categories.await(5, TimeUnit.SECONDS));
        server.brokenReply = null;
        CountDownLatch loaded = new CountDownLatch(1);
        // A second load with a good reply must ask the server for categories again. The earlier
        // bad reply must not have been kept.
        NewsLoader.load(app, loaded::countDown);
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        server.brokenReply = "{\"status\":2}";
        CountDownLatch failed = new CountDownLatch(1);
        NewsLoader.loadArticles(0, 0, 30, new NewsLoader.ILoadedHandler() {
            public void onLoaded(ArrayList list) {
            }

            public void onError(String errmsg) {
                failed.countDown();
            }
        });
        assertTrue(failed.await(5, TimeUnit.SECONDS));
        // Gives any retry time to reach the server before the request counts are read: 2 category
        // requests (one per load) and 1 article request show the bad articles reply was not
        // retried.
        Thread.sleep(300);
        assertEquals(2, server.count("/v1/categories"));
        assertEquals(1, server.count("/v1/articles"));
    }

    @Test
    public void anArticleWithoutADateShowsTheDefaultTime() throws Exception {
        CountDownLatch categories = new CountDownLatch(1);
        NewsLoader.load(RuntimeEnvironment.getApplication(), categories::countDown);
        assertTrue(categories.await(5, TimeUnit.SECONDS));
        // The reply is a one-article list with no date field, so the row must fall back to the
        // default relative time.
        server.brokenReply = "[{\"Header\":\"Undated\",\"URL\":\"/articles/top/0\"}]";
        ListView list = openNewsPage(1);
        assertEquals("10 minutes ago", ((TextView) list.getChildAt(0).findViewById(R.id.ivynews_time)).getText().toString());
    }

    @Test
    public void aCancelledLoadStaysCancelledThroughItsRetry() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.UK); // categories served for gb, articles then refused
        try {
            CountDownLatch categories = new CountDownLatch(1);
            NewsLoader.load(RuntimeEnvironment.getApplication(), categories::countDown);
            assertTrue(categories.await(5, TimeUnit.SECONDS));
            // Status 1 makes the loader retry in another country. stall holds the "us" request on
            // the server until release is counted down, which leaves time to cancel it mid-retry.
            server.brokenReply = "{\"status\":1}";
            server.stall = "country=us";
            List<String> heard = new CopyOnWriteArrayList<String>();
            int id = NewsLoader.loadArticles(0, 0, 30, new NewsLoader.ILoadedHandler() {
                public void onLoaded(ArrayList list) {
                    heard.add("loaded");
                }

                public void onError(String errmsg) {
                    heard.add(errmsg);
                }
            });
            waitFor(() -> server.count("country=us") == 1); // the retry in "us" waits on the server
            NewsLoader.cancelRequest(id);
            server.release.countDown();
            Thread.sleep(300);
            // Neither onLoaded nor onError may run once the request is cancelled, even though the
            // stalled retry then completes.
            assertEquals(0, heard.size());
        } finally {
            // Restores the default locale so later tests in the same JVM see the original one.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void postsFromAWorkerThreadRunOnTheMainThread() throws Exception {
        NewsBuilder builder = new NewsBuilder(RuntimeEnvironment.getApplication(), new NewsConfig(-1, -1, null));
        Thread[] ranOn = new Thread[1];
        // The worker only posts, so it must finish quickly. The posted runnable runs when the test
        // idles the main looper, on the test thread, which is Robolectric's main thread.
        Thread worker = new Thread(() -> builder.runOnUiThread(() -> ranOn[0] = Thread.currentThread()));
        worker.start();
        worker.join(2000);
        assertFalse(worker.isAlive());
        idle();
        assertSame(Thread.currentThread(), ranOn[0]);
    }

    /** The news page in an activity, registered as ScreenView does, once its first tab shows rows. */
    private ListView openNewsPage(int rows) throws Exception {
        // setup() drives the activity through create, start and resume, so it can host the view.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsConfig config = new NewsConfig(R.drawable.new_icon, -1, new String[]{"#b9344b", "#d38a3c"});
        builder = new NewsBuilder(activity, config.setUseWebView(false).registerEvent(IEvent.EventType.ACTION_EVENT,
                new IEvent.ActionEvent() {
                    public void onAction(String action) {
                        opened.add(action);
                    }

                    public void onActionPackage(String actionPkg) {
                    }
                }));
        activity.setContentView(builder.createView());
        // Returns only once the first tab's list has the expected rows and has laid some out, so
        // callers can use getChildAt(0).
        return waitForList(0, rows);
    }

    /** The list of tab i once it holds count rows. */
    private ListView waitForList(int i, int count) throws Exception {
        // Every clause is needed: the pager adapter and page i appear asynchronously, and
        // childCount > 0 waits for layout after the adapter count is right.
        waitFor(() -> builder.pagerAdapter != null && builder.pagerAdapter.getPage(i) != null
                && find(builder.pagerAdapter.getPage(i).getView()).getAdapter().getCount() == count
                && find(builder.pagerAdapter.getPage(i).getView()).getChildCount() > 0);
        return find(builder.pagerAdapter.getPage(i).getView());
    }

    private WebView webView() {
        // Child 1 of the builder's web view container is the WebView itself.
        return (WebView) builder.webView.getChildAt(1);
    }

    /**
     * Depth-first, pre-order search that returns the first ListView at or under view. A
     * non-ViewGroup ends the loop at once, and null means none was found.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static void idle() {
        // Advances the paused main looper's clock by 50 ms and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds of idling plus a 10 ms sleep, at least about 3 seconds. If the
        // condition never holds, the final assertTrue fails the test.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
