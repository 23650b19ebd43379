/*
 * Builds a swipeable lock screen from a ViewPager over a list of page views. Page 0 is the unlock
 * page (PIN or pattern, chosen by a stored config value), page 1 is either a battery page or a
 * clock and date page, and page 2 is a news view from NewsBuilder. The constructor inflates the
 * root layout, then initViews builds the pages and the adapter, then applyBackground sets the
 * theme or default background. The unlock pages compare input with stored secrets and call
 * widgetListener.onUnlock on a match. Callers then push time and battery changes through
 * updateClock and updateBattery, and finally tear everything down with release.
 */
package com.valvatec.lock.keyguard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ivy.test.themecatch.ResFactory;
import com.ivy.test.themecatch.StorageUtil;
import com.valvatec.ad.MyViewPager;
import com.valvatec.applock.R;
import com.valvatec.battery.BatteryEntry;
import com.valvatec.battery.ScreenBatteryView;
import com.valvatec.common.TrackerApi;
import com.valvatec.data.Preference;
import com.valvatec.domain.ThemeAPI;
import com.valvatec.lib.view.RedotImageView;
import com.valvatec.lock.di.ApplicationModule;
import com.valvatec.lock.view.LockPatternView;
import com.valvatec.lock.view.MyFrameLayout;
import com.valvatec.lock.view.PasswdDot;
import com.valvatec.lock.views.views.ForbiddenView;
import com.valvatec.lock.views.views.LockPatternUtils;

import ivy.news.main.IEvent;
import ivy.news.main.NewsBuilder;
import ivy.news.main.NewsConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers itself on its own pager so that scrolling can shade the black mask between pages.
 */
public class ScreenView implements ViewPager.OnPageChangeListener {


    private View rootView;

    private LayoutInflater layoutInflater;
    private FrameLayout backgroundLayout;
    private ViewGroup pageContainer;
    /**
     * Pages in display order: unlock page, then battery or main page, then news; the adapter shows
     * this same list.
     */
    private List pageViews;
    private ScreenView.ScreenViewAdapter pagerAdapter;

    /**
     * The unlock page; createPasswdView also assigns it while it is being built.
     */
    private View currentPage;
    public Context context;

    private View mainLockView;//解锁界面
    private View newspaperView;//解锁界面1
    private TextView lockTimeView;
    private TextView lockDateView;

    Button usePatternButton;

    LinearLayout errorMessageLayout;
    TextView errorCountdownView;

    RedotImageView dlyIconView;

    RedotImageView persistentIconView;

    private TextView appNameView;

    LockPatternView patternView;

    ImageButton overflowButton;

    /**
     * Static so getViewPager works without an instance; each new ScreenView replaces it with its
     * own pager.
     */
    public static MyViewPager viewPager;

    private ImageView blackMaskView;
    ScreenBatteryView batteryView;
    View graphView;//图案解锁

    MyFrameLayout frameLayout;

    Bitmap backgroundBitmap;
    private PasswdDot passwdDot;

    ResFactory resFactory;
    private ImageView bgImageView;
    Bitmap themeBitmap;

    BatteryEntry batteryEntry;
    /**
     * Must be set through setWidgetListener before a correct entry, because both unlock handlers
     * call it directly.
     */
    public IWidgetListener widgetListener;
    static NewsBuilder newsBuilder;
    //接口不能实体化，new一个匿名类空实现
    IWidgetListener defaultListener = new IWidgetListener() {
        @Override
        public void onUnlock() {

        }
    };

    public void setWidgetListener(IWidgetListener widgetListener) {
        this.widgetListener = widgetListener;
    }

    /**
     * Order matters: initViews uses rootView as page container and finds the pager in it, and
     * applyBackground paints rootView, so rootView must be inflated first.
     */
    public ScreenView(Context context) {

        layoutInflater = LayoutInflater.from(context);

        this.context = context;
        rootView = layoutInflater
                .inflate(R.layout.testviewpager,
                        null);
        backgroundLayout = rootView.findViewById(R.id.view_bac);

        initViews();

        applyBackground();

    }

    public View getPageContainer() {
        return pageContainer;
    }

    public void initViews() {
        pageContainer = (ViewGroup) rootView;
        pageViews = new ArrayList();

        //添加当前要解锁的方式
        if (Preference.getConfigInt() == 1) {
            currentPage = createPasswdView();
        } else {
            currentPage = this.createGraphView();
        }
        // These tagged views come from the shared unlock layouts and are all hidden on the lock
        // screen.
        appNameView = currentPage.findViewWithTag("app_name");
        dlyIconView = (RedotImageView) currentPage.findViewWithTag("dly");
        persistentIconView = (RedotImageView) currentPage.findViewWithTag("icon_persistent");
        overflowButton = (ImageButton) currentPage.findViewWithTag("overflow_id");

        frameLayout = currentPage.findViewById(R.id.frame_layout);
        currentPage.setBackgroundColor(context.getResources().getColor(R.color.transparent));

        dlyIconView.setVisibility(View.GONE);
        persistentIconView.setVisibility(View.GONE);
        overflowButton.setVisibility(View.GONE);
        appNameView.setVisibility(View.GONE);
        // batteryEntry is only set by updateBattery, so on first build the stored "battery" value
        // is used, or 20 if none is stored.
        int percent =StorageUtil.getInt("battery",20);
        batteryView = new ScreenBatteryView(context, R.layout.battery_view, batteryEntry != null ? batteryEntry.getPercent() : percent);
        //加载锁屏
        mainLockView = layoutInflater.inflate(R.layout.mainlockview, null);//解锁界面
        newspaperView=layoutInflater.inflate(R.layout.newspaperview, null);//解锁界面1

        pageViews.add(currentPage);
        // The battery setting decides what page 1 is; mainLockView is still inflated either way.
        if (Preference.isBatterySetting()) {
            pageViews.add(batteryView.getRootView());//电池界面
            batteryView.getRootView().findViewById(R.id.battery_slider_bar).setVisibility(View.VISIBLE);
        } else {
            pageViews.add(mainLockView);//主解锁界面
        }
        String[] colors = new String[]{"#b9344b", "#d38a3c", "#cabf33", "#7ba050", "#2e847c", "#3c7cbc", "#8458a9"};//七彩色
        NewsConfig config = new NewsConfig(R.drawable.new_icon, -1, colors);
        // The news view uses a seven-color palette, no web view, and empty handlers for action and
        // recommendation events; the builder is kept static for getNewsBuilder.
        newsBuilder = new NewsBuilder(context,
                config.setUseWebView(false).registerEvent(IEvent.EventType.ACTION_EVENT,
                        new IEvent.ActionEvent() {
                            @Override
                            public void onAction(String action) {
                            }

                            @Override
                            public void onActionPackage(String actionPkg) {

                            }
                        }).registerEvent(IEvent.EventType.RECOMMEND_EVENT,
                        new IEvent.RecommendEvent() {

                            @Override
                            public void onRecommend(ArrayList articles) {

                            }


                        }
                ));

        pageViews.add(newsBuilder.createView());

        // The clock views come from mainLockView even when it is not in the pager, so updateClock
        // still has valid targets.
        lockTimeView = (TextView) mainLockView.findViewById(R.id.lock_time);
        lockDateView = (TextView) mainLockView.findViewById(R.id.lock_date);

        blackMaskView = (ImageView) rootView.findViewById(R.id.black_mask);

        viewPager = (MyViewPager) rootView.findViewById(R.id.myMainDialog_viewpager);

        pagerAdapter = new ScreenView.ScreenViewAdapter(this,
                pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // Opens on the middle page, so the user swipes one way to the unlock page and the other
        // way to news.
        viewPager.setCurrentItem(1);
        updateClock();
    }

    public void applyBackground() {
        // The theme "default" uses the bundled drawable; any other theme loads the "beijing"
        // bitmap through ResFactory and falls back to the bundled drawable when that load returns
        // null.
        if (ThemeAPI.getThemeName().equals("default")) {
            rootView.setBackgroundResource(R.drawable.beijing);
        } else {
            resFactory = new ResFactory();
            resFactory.init(context);
            resFactory.setTheme(ThemeAPI.getThemeName());
            themeBitmap = resFactory.getBitmap("beijing", true, ThemeAPI.getThemeName());

            if (themeBitmap == null) {
                rootView.setBackgroundResource(R.drawable.beijing);
            } else {
                rootView.setBackgroundDrawable(new BitmapDrawable(themeBitmap));
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // position is the page on the left and positionOffset runs from 0 to 1, so the mask alpha
        // moves between 0 and 150 of 255. At position 0 with offset 0 (unlock page fully shown)
        // the alpha is 150, and at offset 1 it is 0. At position 1 with offset 0.5 it is 75.
        // Position 2 is reached only when resting on news, so the alpha there is 150. The tracking
        // events fire on every scroll callback at positions 0 and 2, not once per page.
        switch (position) {
            case 0:

                TrackerApi.getInstance().sendEventWithValue("Screen解锁界面","锁屏展示_1","",1);

                blackMaskView.setBackgroundColor(Color.argb((int) ((1 - positionOffset) * 150), 0, 0, 0));
                break;
            case 1:
                blackMaskView.setBackgroundColor(Color.argb((int) (positionOffset * 150), 0, 0, 0));
                break;
            case 2:
                TrackerApi.getInstance().sendEventWithValue("新闻统计","新闻界面首页-1","",1);
                blackMaskView.setBackgroundColor(Color.argb((int) ((1 - positionOffset) * 150), 0, 0, 0));
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Resolves the layout by name at runtime, so the layout root must be a MyFrameLayout or the
     * cast fails. The ForbiddenView wrapping the added stub is handed over through the page's tag.
     * Its inflation is posted once to the page and then again to the main handler, so it runs
     * after the current frame.
     */
    public MyFrameLayout inflatePage(String viewName, ViewGroup pageContainer) {

        MyFrameLayout pageView = (MyFrameLayout) LayoutInflater
                .from(context).inflate(
                        context.getResources().getIdentifier(viewName, "layout",
                                context.getPackageName()), pageContainer, false);
        ViewStub viewStub = new ViewStub(ApplicationModule.getInstance().getContext(), R.layout.forbidden);
        pageView.addView(viewStub);
        final ForbiddenView forbiddenView = new ForbiddenView(viewStub);
        pageView.setTag(forbiddenView);

        pageView.post(new Runnable() {
            @Override
            public void run() {
                ApplicationModule.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        forbiddenView.inflateView();
                    }
                });

            }
        });


        return pageView;
    }


    public View createGraphView() {

        // pageContainer only supplies layout params here; the page is attached later by the
        // adapter.
        graphView = this.inflatePage("graph_view", pageContainer);
        View pageView = graphView;
        errorMessageLayout = (LinearLayout) pageView
                .findViewWithTag("error_message_lin");
        errorCountdownView = (TextView) pageView
                .findViewById(R.id.error_countdown);
        View passwdCancelButton = pageView.findViewWithTag("passwd_cancel");
        passwdCancelButton.setVisibility(View.GONE);
        patternView = (LockPatternView) pageView.findViewWithTag("lpv_lock");

        final LockPatternView patternView = this.patternView;
        // Takes the ForbiddenView that inflatePage left in the tag and clears the tag so it is not
        // read again.
        final ForbiddenView forbiddenView = (ForbiddenView) pageView.getTag();
        pageView.setTag(null);
        patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {

            }

            @Override
            public void onPatternCleared() {

            }

            @Override
            public void onPatternDetected(List pattern) {
                // The pattern is serialized and compared with config string 2. A mismatch records
                // an attempt, shows the Wrong mode and clears the grid after 500 ms. A match
                // unlocks and resets both the attempt state and the pattern.
                if (!Preference.getConfigString(2).equals(LockPatternUtils.serialize(pattern))) {
                    forbiddenView.recordAttempt();
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    new Handler(Looper.getMainLooper()).postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    patternView.clearPattern();
                                }
                            }, 500);
                } else {
                    widgetListener.onUnlock();
                    forbiddenView.reset();
                    patternView.resetPattern();
                    TrackerApi.getInstance().sendEventWithValue("Screen解锁界面","锁屏解锁成功_2","",1);
                }
            }

            @Override
            public void onPatternCellAdded(List pattern) {

            }
        });
        // Starts from an empty grid before the page is first shown.
        patternView.resetPattern();
        return pageView;
    }

    private View createPasswdView() {

        currentPage = this.inflatePage("passwd", pageContainer);
        View pageView = currentPage;


        passwdDot = (PasswdDot) pageView.findViewWithTag("passwd_dot_id");
        usePatternButton = (Button) pageView.findViewWithTag("use_pattern");

        usePatternButton.setVisibility(View.GONE);

        PasswdDot passwdDot = this.passwdDot;
        // Hands the stub's ForbiddenView to PasswdDot, so entry state and attempt state live
        // together there.
        passwdDot.forbiddenView = (ForbiddenView) pageView.getTag();
        pageView.setTag(null);

        passwdDot.setCheckListener(new PasswdDot.ICheckListener() {
            @Override
            public void onPasswordMatched(String passwd) {
                // Only an entry equal to config string 1 leads to an unlock here.
                if (Preference.getConfigString(1).equals(passwd)) {
                    passwdDot.forbiddenView.reset();
                    passwdDot.resetForbidden();
                    widgetListener.onUnlock();
                    TrackerApi.getInstance().sendEventWithValue("Screen解锁界面", "锁屏解锁成功_2", "", 1);
                }
            }
        });
        passwdDot.resetForbidden();

        pageView.findViewWithTag("backspace").setOnClickListener(
                new View.OnClickListener() {
                    //密码解锁时候震动
                    @Override
                    public void onClick(View v) {
                        if (Preference.isVibrateOn()) {
                            v.performHapticFeedback(
                                    HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                                            | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                        }
                        passwdDot.deleteChar();
                    }
                });

        String[] ids = {"button0", "button1", "button2", "button3", "button4",
                "button5", "button6", "button7", "button8", "button9"};

        //打乱数字键的位置
        if (Preference.isKeyRecorded()) {
            List<IndexedDrawable> drawables = new ArrayList<IndexedDrawable>();
            Button[] buttons = new Button[10];
            for (int i = 0; i < ids.length; i++) {

                Button button = (Button) pageView.findViewWithTag(ids[i]);
                Drawable drawable = button.getBackground();
                drawables.add(new IndexedDrawable(i, drawable));
                buttons[i] = button;

            }
            Collections.shuffle(drawables);
            for (int i = 0; i < buttons.length; i++) {
                Button button = buttons[i];
                // Drops the array's reference once the button has been relabeled.
                buttons[i] = null;
                IndexedDrawable ind = drawables.get(i);
                button.setText(ind.index + "");
                button.setBackgroundDrawable(ind.drawable);
                ind.clear();
            }
            drawables.clear();
        }

        View.OnClickListener numberClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Preference.isVibrateOn()) {
                    v.performHapticFeedback(
                            HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                                    | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                }
                // Sends the first character of the label, which is the digit set above or the
                // layout's own text when no shuffle ran.
                passwdDot.setNumber(((Button) v).getText().charAt(0));
            }
        };

        for (String aId : ids) {
            View button = pageView.findViewWithTag(aId);
            button.setOnClickListener(numberClickListener);
        }
        return pageView;
    }

    /**
     * After release the instance cannot be reused: rootView, pageContainer and pageViews are null,
     * so initViews, applyBackground or updateClock would throw.
     */
    public void release() {


        if (null != backgroundBitmap) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }

        pageViews.clear();


        patternView = null;


        pageContainer.removeAllViews();

        rootView.setBackgroundDrawable(null);
        rootView = null;

        pageContainer = null;

        pageViews = null;

        dlyIconView = null;

        persistentIconView = null;

        graphView = null;
        // Detaching the adapter drops the pager's link to the pages, but the static viewPager
        // field itself still points to this pager.
        viewPager.setAdapter(null);

        frameLayout = null;

        bgImageView = null;

        usePatternButton = null;

        resFactory = null;
        themeBitmap = null;
        rootView = null;

        System.gc();

    }


    /**
     * Needs initViews to have run, because it writes to the clock views and the battery view.
     */
    public void updateClock() {
        lockTimeView.setText(TimerUtil.formatTime());
        lockDateView.setText(TimerUtil.formatDate(context.getApplicationContext()));
        batteryView.updateTime();
    }

    /**
     * The first intent creates the entry; later intents update it and refresh its estimate before
     * the battery view redraws.
     */
    public void updateBattery(Intent intent) {

        if (batteryEntry == null) {
            batteryEntry = new BatteryEntry(context, intent);
        } else {
            batteryEntry.update(intent);
            batteryEntry.updateEstimate();
        }
        if (null != batteryView) {
            batteryView.updateBattery(batteryEntry);
        }
    }

    public static ViewPager getViewPager() {
        return viewPager;
    }

    public static NewsBuilder getNewsBuilder() {
        return newsBuilder;
    }

    /**
     * Told when the secret is entered right on the unlock page.
     */
    public interface IWidgetListener {
        void onUnlock();
    }

    /**
     * Shows the pages built in initViews, in their order.
     */
    static class ScreenViewAdapter extends PagerAdapter {
        List pages;

        /**
         * The ScreenView argument is not kept; only the page list is stored.
         */
        ScreenViewAdapter(ScreenView screenView, List pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key, as instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = (View) pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
