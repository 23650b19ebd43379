/*
 * Singleton that shows the lock page over a locked app inside a WidgetContainer. start registers
 * it on the EventBus and builds the container, the content page and an optional fake cover.
 * showApp attaches them and shows the container, while reset and goHome tear the show down. The
 * int state tracks whether a show is active, and EventBus events rebuild the content on a theme
 * change or the cover on a fake-cover notice.
 */
package com.valvatec.lock.views.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.valvatec.ad.NativeAdsScrollView;
import com.valvatec.applock.R;
import com.valvatec.common.Utils;
import com.valvatec.commonview.WidgetContainer;
import com.valvatec.data.Preference;
import com.valvatec.data.events.NoticeEvent;
import com.valvatec.domain.ThemeAPI;
import com.valvatec.domain.theme.ThemeChangedEvent;
import com.valvatec.lock.view.MyFrameLayout;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class UnlockView{
    public static final UnlockView INSTANCE = new UnlockView();
    WidgetContainer container;
    /**
     * 0 means not shown and 2 means shown, with or without a cover. With 1, showApp does nothing,
     * and any other value makes showApp throw.
     */
    int state;
    MyFrameLayout contentView;
    FakeCover cover;
    private FrameLayout.LayoutParams coverParams;

    private FakeCover.OnCloseListener coverCloseListener = new FakeCover.OnCloseListener() {
        @Override
        public void onClose(FakeCover fake) {
            // Only acts while a cover is configured. It removes the cover, resumes auto scroll on
            // the "__hoho" ad scroller and reveals the content. Dismissing the cover sends the
            // user home instead.
            if (cover != null) {
                container.removeView((View) fake);
                NativeAdsScrollView ads = (NativeAdsScrollView) contentView.findViewWithTag("__hoho");
                if (ads != null) {
                    ads.startAutoScroll();
                }
                contentView.setVisibility(View.VISIBLE);
                state = 2;
            }
        }

        @Override
        public void onDismiss(FakeCover fake) {
            goHome(container.getContext());
        }
    };

    private void initPlaceholder(Context context) {
    }


    /**
     * Must run before showApp, which uses container and contentView. The container is built before
     * refreshFakeCover because that method takes its context.
     */
    public void start(Context context){
        state = 0;
        EventBus.getDefault().register(this);
        initPlaceholder(context);
        setupWidgetContainer(context);
        setupContent(context);
        refreshFakeCover();
    }

    public void setupWidgetContainer(final Context context){
        container = new WidgetContainer.Builder().setType(1).build(context);
        container.setBackgroundColor(Color.BLACK);
        container.setWidgetListener(new WidgetContainer.IWidgetListener() {
            @Override
            public void onClick() {
            }

            @Override
            public boolean onBackPressed() {
                UnlockView.goHome(container.getContext());
                return true;
            }

            @Override
            public boolean onMenuPressed() {
                ImageButton button = (ImageButton) container.findViewById(R.id.overflow_id);
                if(button != null) {
                    button.performClick();
                }
                return true;
            }
        });
    }

    /**
     * Lock type 1 gives the password page, and any other value gives the pattern page.
     * onCreateView is called directly with nulls, outside any fragment lifecycle.
     */
    private void setupContent(Context context){
        ThemeAPI.loadTheme(context);
        if(Preference.getConfigInt() == 1)
            contentView = (MyFrameLayout) new PasswordFragment().onCreateView(null, null, null);
        else
            contentView = (MyFrameLayout) new PatternFragment().onCreateView(null, null, null);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, a 16dp top padding is added.
            contentView.setPadding(0, Utils.dpToPx(context, 16), 0, 0);
        }
        // A non-null tag keeps "unlock me" visible in the overflow menu.
        contentView.setTag(true);

        ThemeFragment.setupViews(contentView);
    }

    @Subscriber
    public void onThemeChanged(ThemeChangedEvent event){
        container.removeAllViews();
        contentView.removeAllViews();
        setupContent(container.getContext());
        // A page on show is shown again with the new content, as a new show builds it.
        if (state == 2) {
            reset();
            showApp((String) Preference.getCache("_global_current_app_"));
        }
    }


    @Subscriber(tag = "_no_fcc_")
    public void onFakeCoverChanged(NoticeEvent event) {
        refreshFakeCover();
    }

    @Subscriber(tag = "_no_nvc_")
    public void onNewVersion(NoticeEvent event) {
        setSnackBarShown(Preference.shouldShowUnlockAlert());
    }

    private void refreshFakeCover(){
        // Counter 0 clears the cover, 1 gives a force-close cover and 2 a fingerprint cover, both
        // centred at wrap size. Any other value leaves the previous cover in place.
        switch(Preference.fakeCounter.getValue()){
            case 0:
                cover = null;
                coverParams = null;
                break;
            case 1:
                cover = new ForceCloseFakeCover(container.getContext(), false);
                cover.setOnCloseListener(coverCloseListener);
                coverParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

                break;
            case 2:
                cover = new FingerPrintFakeCover(container.getContext(), false);
                cover.setOnCloseListener(coverCloseListener);
                coverParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                break;
        }
    }

    /**
     * Always returns true. The first show caches the package, refreshes the title, icons and ads,
     * detaches the content by clearing its old parent, and adds it to the container.
     */
    public boolean showApp(String disPackage){

        switch(state){
            case 0:
                Preference.putCache("_global_current_app_", disPackage);
                ThemeFragment.setupTitle(contentView);
                ThemeFragment.setupDailyIcons(contentView);
                ThemeFragment.setupAds(contentView);

                if(contentView.getParent() != null) {
                    ((ViewGroup)contentView.getParent()).removeAllViews();
                }

                container.addView(contentView);
                // Both checks are needed, because refreshFakeCover leaves cover null when the
                // counter is 0. When a cover is shown, the content stays invisible until the
                // cover's close callback reveals it.
                if (Preference.fakeCounter.getValue() != 0 && cover != null) {
                    contentView.setVisibility(View.INVISIBLE);
                    container.addView((View)cover, coverParams);
                    cover.show();
                    state = 1;
                    state = 2;
                } else {
                    contentView.setVisibility(View.VISIBLE);
                }
                container.show();
                break;
            case 1:
                break;
            case 2:
                // While a show is active, only the title and icons change for the new package; the
                // ads are not rebuilt.
                Preference.putCache("_global_current_app_", disPackage);
                ThemeFragment.setupTitle(contentView);
                ThemeFragment.setupDailyIcons(contentView);
                break;
            default:
                throw new RuntimeException("uv-st");
        }

       return true;
    }

    public void setSnackBarShown(final boolean visible){
        ThemeFragment.setSnackBarVisible(contentView, visible);
    }

    /**
     * Returns to state 0 so the next showApp rebuilds the page. The EventBus registration is kept.
     */
    public void reset(){
        container.hide();
        container.removeAllViews();
        state = 0;
    }

    /**
     * Builds a detached cover with the flag true and the caller's listener. Unknown modes return
     * null.
     */
    public FakeCover createFakeCover(Context context, int mode, FakeCover.OnCloseListener listener) {
        FakeCover fake = null;
        switch (mode) {
            case 1:
                fake = new ForceCloseFakeCover(context, true).setOnCloseListener(listener);
                break;
            case 2:
                fake = new FingerPrintFakeCover(context, true).setOnCloseListener(listener);
                break;
        }
        return fake;
    }

    /**
     * Starts the home screen as a new task, posts HideEvent and resets the singleton. Both the
     * back key and the cover's dismiss callback come here.
     */
    public static void goHome(Context context){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT |
                Intent.FLAG_FROM_BACKGROUND);
        context.startActivity(intent);
        EventBus.getDefault().post(new HideEvent());
        UnlockView.INSTANCE.reset();
    }

}
