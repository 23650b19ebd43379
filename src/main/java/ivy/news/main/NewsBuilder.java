/*
 * Builds the news screen and drives it from the loader's results. createView inflates the layout,
 * applies header settings from NewsConfig and starts NewsLoader.load. The load callback may arrive
 * on a worker thread, so it posts to the main thread to build the tab strip and pager. Page
 * changes recolor the indicator and header and pass selection from page to page. Articles open
 * either in a separate activity or in an in-place web view that handleBack closes, and UI work is
 * posted through one lazily created main-looper Handler.
 */
package ivy.news.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ivy.news.R;

import ivy.news.core.NewsLoader;
import ivy.news.page.ListPager;
import ivy.news.page.MyWebView;
import ivy.news.page.WebViewActivity;
import ivy.news.utils.HttpHelper;
import ivy.news.view.base.PagerSlidingTabStrip;

import java.util.ArrayList;

import me.xiaopan.sketch.Sketch;
import me.xiaopan.sketch.display.TransitionImageDisplayer;

public class NewsBuilder {

    final Context context;
    final NewsConfig config;

    private Handler handler = null;

    private Drawable headerBackground = null;
    private ImageView headerIcon;
    private TextView headerTitle;

    /**
     * Set by createView and read by setupTabs and applyColor, so createView must run first.
     */
    View rootView;
    String currentColor = "0";
    PagerSlidingTabStrip tabStrip;
    ViewPager pager;
    MyPagerAdapter pagerAdapter;
    /**
     * The page that was last selected; it gets onDeselected when another page is chosen.
     */
    ListPager currentPage;
    /**
     * The in-place article view and its animations are created for the first article and reused
     * afterwards.
     */
    MyWebView webView;
    Animation slideInAnimation;
    Animation slideOutAnimation;

    private ArrayList recommends;

    public NewsBuilder(Context context, NewsConfig config) {
        this.context = context;
        this.config = config;

        // Sets a transition displayer as Sketch's default image displayer.
        Sketch.with(context).getConfiguration().b(false).setDefaultImageDisplayer(new TransitionImageDisplayer());
        Sketch.setDebugMode(false);
    }

    public NewsConfig getConfig() {
        return config;
    }

    /**
     * Posts to the main thread, whichever thread calls first (the loaders answer on worker
     * threads). The fallback below (a Looper for this thread) is left for a failing Handler.
     */
    public void runOnUiThread(final Runnable runnable) {
        try {
            // java.lang.RuntimeException: Can't create handler inside thread that
            // has not called Looper.prepare()

            if (handler == null) handler = new Handler(Looper.getMainLooper());
            if (handler != null) handler.post(new Runnable() {
                public void run() {
                    runnable.run();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            try {
                // Looper.loop blocks this thread until its looper quits.
                if (Looper.myLooper() == null) Looper.prepare();
                if (handler == null) handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        runnable.run();
                    }
                });
                Looper.loop();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Has the same main-thread handler and fallback as runOnUiThread.
     */
    public void runDelayed(long delay, final Runnable runnable) {
        try {
            if (handler == null) handler = new Handler(Looper.getMainLooper());
            if (handler != null) handler.postDelayed(new Runnable() {
                public void run() {
                    runnable.run();
                }
            }, delay);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                if (Looper.myLooper() == null) Looper.prepare();
                // Unlike runOnUiThread, this fallback always replaces the handler.
                handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        runnable.run();
                    }
                }, delay);
                Looper.loop();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public View createView() {
        try {
            // Inflated without a parent; the caller attaches the returned view.
            rootView = LayoutInflater.from(context).inflate(R.layout.ivynews_layout_main, null, false);

            headerIcon = (ImageView) rootView.findViewById(R.id.ivynews_header_icon);
            headerTitle = (TextView) rootView.findViewById(R.id.ivynews_header_title);

            if (config != null) {
                // Resource ids are applied only when above 0, because NewsConfig uses -1 for
                // unset.
                if (config.getBackgroundResId() > 0)
                    headerIcon.setBackgroundResource(config.getBackgroundResId());
                if (config.getTitleResId() > 0)
                    headerTitle.setText(config.getTitleResId());
            }

            // load may run loadCallback synchronously from the cache before it returns, and again
            // later after a fetch.
            NewsLoader.load(context, loadCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // rootView is null if inflation threw.
        return rootView;
    }

    private Runnable loadCallback = new Runnable() {
        public void run() {
            setupTabs();
        }
    };

    final void setupTabs() {
        // Nothing is built until categories exist; each run builds a new adapter on the same
        // pager.
        if (NewsLoader.getCategoryCount() > 0) runOnUiThread(new Runnable() {

            @Override
            public void run() {
                tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.ivynews_tabs);

                pager = (ViewPager) rootView.findViewById(R.id.ivynews_pager);
                pagerAdapter = new MyPagerAdapter(context, NewsBuilder.this);
                pager.setAdapter(pagerAdapter);

                // Converts 4 dp to pixels, for example 8 px at density 2.0.
                final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                        context.getResources().getDisplayMetrics());
                pager.setPageMargin(pageMargin);

                tabStrip.setViewPager(pager);
                tabStrip.setOnPageChangeListener(pageChangeListener);

                // The color for the first tab is set here; later pages get theirs from
                // onPageSelected.
                currentColor = config.getIndicatorColor(0);
                applyColor(currentColor);
            }
        });
    }

    OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int pos) {
            // Wraps once past the palette: with 6 colors, pos 7 gives index 1, while pos 13 gives
            // 7, which getIndicatorColor maps to the first color.
            int colorIndex = pos >= config.getIndicatorCount() ? (pos - config.getIndicatorCount()) : pos;
            applyColor(config.getIndicatorColor(colorIndex));

            if (pagerAdapter != null) {
                // The old page is deselected before the new one is selected, so one page at a time
                // is active.
                if (currentPage != null) currentPage.onDeselected();
                currentPage = pagerAdapter.getPage(pos);
                if (currentPage != null) currentPage.onSelected();
            }
        }

        @Override
        public void onPageScrolled(int pos, float off, int pixel) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void applyColor(String color) {
        try {
            // An empty string is skipped; an unparsable one makes Color.parseColor throw, which is
            // caught, and the previous colors stay.
            if (color.length() >= 1) {
                int parsedColor = Color.parseColor(color);
                tabStrip.setIndicatorColor(parsedColor);

                ColorDrawable colorDrawable = new ColorDrawable(parsedColor);
                Drawable bottomDrawable = context.getResources().getDrawable(R.drawable.ivynews_actionbar_bottom);
                LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawable, bottomDrawable});

                if (headerBackground == null) {
                    rootView.findViewById(R.id.ivynews_header).setBackgroundDrawable(ld);
                } else {
                    // Crossfades from the previous layered background to the new one over 200 ms;
                    // the first call sets the background directly.
                    TransitionDrawable td = new TransitionDrawable(new Drawable[]{headerBackground, ld});
                    rootView.findViewById(R.id.ivynews_header).setBackgroundDrawable(td);
                    td.startTransition(200);
                }

                // Kept as the starting drawable for the next transition.
                headerBackground = ld;
                currentColor = color;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRecommends(ArrayList recommends) {
        // A null or empty list is ignored; the RECOMMEND_EVENT listener gets the list as passed.
        if (recommends != null && recommends.size() > 0) {
            this.recommends = recommends;

            IEvent.RecommendEvent recommendEvent = (IEvent.RecommendEvent) getConfig().getEvent(IEvent.EventType.RECOMMEND_EVENT);
            if (recommendEvent != null) recommendEvent.onRecommend(recommends);
        }
    }

    public void openArticle(final ViewGroup parentView, final String url, final String header) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // onClose goes through handleBack, so closing from the page and pressing back take
                // the same path; onNavigate reports the URL to onActionPackage.
                MyWebView.MyWebViewHandler handler = new MyWebView.MyWebViewHandler() {

                    @Override
                    public void onClose() {
                        handleBack();
                    }

                    @Override
                    public void onNavigate(String url) {
                        IEvent.ActionEvent actionEvent = (IEvent.ActionEvent) config.getEvent(IEvent.EventType.ACTION_EVENT);
                        if (actionEvent != null) actionEvent.onActionPackage(url);
                    }
                };

                if (config.isUseWebView()) {
                    WebViewActivity.open(parentView.getContext(), url, header, handler);
                } else {
                    // The view and both animations are built with the first parent's context and
                    // reused for later articles.
                    if (webView == null) webView = new MyWebView(parentView.getContext());
                    if (slideInAnimation == null) slideInAnimation = AnimationUtils.loadAnimation(parentView.getContext(), R.anim.ivynews_slide_in);
                    if (slideOutAnimation == null) slideOutAnimation = AnimationUtils.loadAnimation(parentView.getContext(), R.anim.ivynews_slide_out);

                    webView.setTitle(header);
                    // without a network connection the bundled error page is shown instead
                    webView.show(parentView,
                            HttpHelper.isNetworkAvailable(parentView.getContext()) ? url : "file:///android_asset/ivynews_error.html",
                            slideInAnimation, handler);
                }

                // onAction fires for each opened article in both modes.
                IEvent.ActionEvent actionEvent = (IEvent.ActionEvent) config.getEvent(IEvent.EventType.ACTION_EVENT);
                if (actionEvent != null) actionEvent.onAction(url);
            }
        });
    }

    /**
     * Returns true only when an article view was closed, meaning back was consumed; otherwise the
     * caller handles back itself.
     */
    public final boolean handleBack() {
        boolean backed = false;

        if (getConfig().isUseWebView()) {
            backed = WebViewActivity.handleBack();
        } else {
            if (webView != null && webView.isShowing()) {
                webView.hide(slideOutAnimation);
                backed = true;
            }
        }

        return backed;
    }

    public boolean onBackPressed() {
        return handleBack();
    }

}
