/*
 * Builds and refreshes the lock page shown over a locked app. Static helpers find child views by
 * string tags ("realAppName", "app_name", "title", "overflow_id", "dly", "icon_persistent",
 * "__hoho") and fill them from Preference, the "_global_current_app_" cache entry and
 * AppLockModule. setupViews runs title, ads, overflow menu and daily icons in that order. Most
 * click paths post a HideEvent on the default EventBus and then start another activity. createPage
 * inflates a theme layout by name and stores a lazily inflated ForbiddenView as the page's tag,
 * and setupOverflowMenu reads that tag.
 */
package com.valvatec.lock.views.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.valvatec.ad.INativeAd;
import com.valvatec.ad.NativeAdsScrollView;
import com.valvatec.applock.R;
import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;
import com.valvatec.data.Configure;
import com.valvatec.data.DailyEntity;
import com.valvatec.data.Preference;
import com.valvatec.domain.ThemeAPI;
import com.valvatec.lib.view.RedotImageView;
import com.valvatec.lock.di.AppLockModule;
import com.valvatec.lock.di.ApplicationModule;
import com.valvatec.lock.view.LockPatternView;
import com.valvatec.lock.view.MyFrameLayout;
import com.valvatec.lock.view.PasswdDot;
import com.valvatec.lock.views.activities.ForgetPasswordActivity;
import com.valvatec.lock.views.activities.HotAppsActivity;
import com.valvatec.lock.views.activities.ThemesActivity;

import org.simple.eventbus.EventBus;

/**
 * Fragment whose view hook calls public static setup helpers, which lets UnlockView run the same
 * setup on a page it inflates without any fragment lifecycle.
 */
public  class ThemeFragment extends Fragment{

    /**
     * Also called by hand from onConfigurationChanged after the content is re-inflated.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        setupViews(view);
    }

    /**
     * Order matters: setupAds calls setAlpha on the "realAppName" view without a null check, and
     * setupTitle is what creates that view. If setupAds ran first, the NullPointerException would
     * be caught inside setupAds and the ad scroller would never be added.
     */
    public static void setupViews(final View view) {
        setupTitle(view);
        setupAds((ViewGroup) view);
        setupOverflowMenu(view);
        setupDailyIcons(view);
    }

    /**
     * Keeps at most one snack bar in the group by finding it through the "snack_bar" tag. Repeated
     * calls reuse that view rather than stacking new ones. Hiding removes it only if it is
     * present.
     */
    public static void setSnackBarVisible(final ViewGroup snackBarGroup, boolean shown) {
        View snackBar = snackBarGroup.findViewWithTag("snack_bar");
        if (!shown) {
            if (snackBar != null)
                snackBarGroup.removeView(snackBar);
            return;
        }
        if (snackBar == null) {
            snackBar = LayoutInflater.from(ApplicationModule.getInstance().getContext()).inflate(R.layout.snack_bar, snackBarGroup, false);
            snackBar.setTag("snack_bar");
            // Pinned to the bottom edge, so the group is expected to lay out FrameLayout params.
            snackBarGroup.addView(snackBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }

        // Read once. Both the message and the button label and action follow it: the update
        // message with the update label opens the store page, otherwise a fixed string with the go
        // label opens the brief-frequency dialog.
        final boolean upgrade = Preference.shouldShowUnlockAlert();
        TextView text = (TextView) snackBar.findViewById(R.id.message);
        if (upgrade) {
            text.setText(Preference.getNoticeDesc());
        } else {
            text.setText(R.string.lock_ofen_inf);
        }

        final View startView = snackBar;
        Button button = (Button) snackBar.findViewById(R.id.action);
        button.setText(upgrade ? R.string.update : R.string.go);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Update branch: marks the update as handled. Other branch: opens the dialog,
                // removes this snack bar and clears its own listener, so a second tap on the
                // detached view does nothing.
                if (upgrade) {
                    Utils.openMarket(v.getContext(), v.getContext().getPackageName());
                    Preference.updateUnlockAlert(true);
                    TrackerApi.getInstance().sendEvent("解锁界面", "snackbar升级点击");
                } else {
                    ThemeFragment.showBriefDialog(ApplicationModule.getInstance().getContext());
                    snackBarGroup.removeView(startView);
                    v.setOnClickListener(null);
                    TrackerApi.getInstance().sendEvent("杂项", "解锁频度点击数");
                }
            }
        });

        final View view = snackBar;
        // Posting waits for layout so getHeight is measured. Setting translationY to the height
        // puts the bar just below its resting place, and animating to 0 over 500 ms slides it up.
        // For example, a 144 px bar starts 144 px lower.
        snackBar.post(new Runnable() {
            @Override
            public void run() {
                view.setTranslationY(view.getHeight());
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0);
                animator.setDuration(500);
                animator.start();

                // Each time an update bar is shown, the handled flag is reset to false. Only a
                // later tap on the button sets it to true.
                if (upgrade)
                    Preference.updateUnlockAlert(false);
            }
        });
     }

    /**
     * Chooses the title from the cached package name: null gives the app's own name and launcher
     * icon. A name known to module.hasSwitch is shown as text, with the icon taken from
     * getSwitchValue. Any other name is looked up with PackageManager: "app_name" keeps the app's
     * own name, while "realAppName" gets the locked app's label and "title" gets its icon. Any
     * exception, such as a package that is not found, falls back to the null case.
     */
    public static void setupTitle(View view) {
        Context context = ApplicationModule.getInstance().getContext();
        AppLockModule module = AppLockModule.getInstance();
        String current = (String) Preference.getCache("_global_current_app_");
        TextView realNameView = (TextView) view.findViewWithTag("realAppName");
        // Created once per page and found again by tag on later calls. It is 48dp tall, wraps its
        // width, has an 8dp left margin and 21sp text, and the cast requires view to be a
        // ViewGroup.
        if(realNameView == null){
            realNameView = new TextView(view.getContext());
            realNameView.setTag("realAppName");

            //set param
            realNameView.setEllipsize(TextUtils.TruncateAt.END);
            realNameView.setTextSize(21f);
            realNameView.setTextColor(Color.WHITE);
            realNameView.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, Utils.dpToPx(view.getContext(), 48));
            param.leftMargin = Utils.dpToPx(view.getContext(),8);
            ((ViewGroup)view).addView(realNameView, param);
        }
        // Hidden by default. setupAds makes it visible when an ad scroller is added, and the
        // scroll listener fades it from then on.
        realNameView.setAlpha(0);

        TextView text = (TextView) view.findViewWithTag("app_name");
        final CharSequence appName = context.getText(R.string.app_name);
        text.setEllipsize(TextUtils.TruncateAt.END);
        if (current == null) {
            text.setText(appName);
            realNameView.setText(appName);
            view.findViewWithTag("title").setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_launcher));
        } else {
            try {
                if (module.hasSwitch(current)) {
                    text.setText(current);
                    realNameView.setText(current);
                    view.findViewWithTag("title").setBackgroundResource(module.getSwitchValue(current));
                } else {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo info = pm.getPackageInfo(current, PackageManager.GET_UNINSTALLED_PACKAGES);
                    text.setText(appName);
                    view.findViewWithTag("title").setBackgroundDrawable(info.applicationInfo.loadIcon(pm));
                    realNameView.setText(info.applicationInfo.loadLabel(pm));
                }
            } catch (Exception e) {
                text.setText(appName);
                realNameView.setText(appName);
                view.findViewWithTag("title").setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_launcher));
            }
        }

        // 取消禁止显示
        PasswdDot dot = (PasswdDot) view.findViewWithTag("passwd_dot_id");
        // A page carries either a PasswdDot or a LockPatternView, so each is null-checked and
        // reset for the new app.
        if(dot  != null){
            dot.resetForbidden();
        }


        LockPatternView patternView = (LockPatternView)view.findViewById(R.id.lpv_lock);
        if(patternView!=null){
            patternView.clearPattern();
            // Whether the drawn path is hidden follows Preference.isHidePath each time the
            // title is set up.
            patternView.setHidePath(Preference.isHidePath());
        }
    }

    /**
     * Removes any earlier scroller tagged "__hoho" first, so calling this on every showApp leaves
     * at most one. If createScroller returns null, nothing is added and the title views keep the
     * alpha values setupTitle left.
     */
    public static void setupAds(ViewGroup view) {
        NativeAdsScrollView old = (NativeAdsScrollView) view.findViewWithTag("__hoho");
        if(old != null)
            view.removeView(old);
        try{
            final NativeAdsScrollView ads = NativeAdsScrollView.createScroller(ApplicationModule.getInstance().getContext(), "解锁页", 1, new INativeAd.AdClickListener() {
                @Override
                public void onClick(INativeAd nativeAd) {
                    // Clicking an ad posts HideEvent so the lock page is dismissed.
                    EventBus.getDefault().post(new HideEvent());
                }
            });

            if (ads != null) {
                ads.setTag("__hoho");
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                // A screen size y value below 854 px gives a 35dp top margin; any other value
                // gives 51dp.
                if(Utils.getScreenSize(view.getContext()).y < 854 ){
                    params.topMargin = Utils.dpToPx(view.getContext(), 35);
                } else {
                    params.topMargin = Utils.dpToPx(view.getContext(), 51);
                }

                final TextView realNameView = (TextView) view.findViewWithTag("realAppName");
                final TextView text = (TextView) view.findViewWithTag("app_name");
                final ImageView iconView = ((ImageView) view.findViewWithTag("title"));

                // With ads present the title starts swapped: the real app name is shown, and the
                // app name and icon are hidden. This matches a scroll offset of 1.
                realNameView.setAlpha(1);
                text.setAlpha(0);
                iconView.setAlpha(0f);
                ads.setHideListener(new NativeAdsScrollView.HideListener(){
                    @Override
                    public void onScrolled(float offset) {
                        // Cross-fade driven by offset: at 0.25 the icon and app name are at 0.75
                        // alpha and the real name is at 0.25.
                        iconView.setAlpha(1 - offset);
                        text.setAlpha(1 - offset);
                        realNameView.setAlpha(offset);
                    }
                });
                view.addView(ads, params);
            }
        } catch (Exception e){
            // Any failure, including a missing tagged view, is only printed, and the page is left
            // without ads.
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the page in place: it removes the children without requesting layout, inflates new
     * content with this view as the parent, adds it, then reruns every setup step on it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup view = (ViewGroup)getView();
        if(view != null){
            view.removeAllViewsInLayout();
            View content = this.onCreateView(LayoutInflater.from(getActivity()), view, null);
            view.addView(content);
            onViewCreated(content, null);
        }
    }

    /**
     * Builds the popup once and stores it as the button's tag. This replaces the "overflow_id"
     * tag, so a second call on the same page finds no button by tag. UnlockView reaches the button
     * by id instead.
     */
    public static void setupOverflowMenu(final View view) {
        final Context context = ApplicationModule.getInstance().getContext();
        final ImageButton button = (ImageButton) view.findViewWithTag("overflow_id");

        // The popup is built on a themed wrapper of the module context, so it uses the AppCompat
        // popup menu style.
        final ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.Base_Widget_AppCompat_PopupMenu);
        final PopupMenu popup = new PopupMenu(ctw, button);
        button.setTag(popup);

        Menu menu = popup.getMenu();
        popup.getMenuInflater().inflate(R.menu.unlock_overflow, menu);

        // hide "unlock me" when the page carries no tag
        if(view.getTag() == null){
            // createPage sets a ForbiddenView tag and UnlockView sets Boolean true, so pages from
            // either path keep this item visible.
            menu.findItem(R.id.menu_unlock_me).setVisible(false);
        }

        //如果邮箱不为空的话,显示忘记密码的选项；
        String email = Preference.getSavedEmail();
        if(email == null || email.length() < 5){
            menu.findItem(R.id.menu_forget_password).setVisible(false);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returns false for every item, including unknown ids, which fall through doing
                // nothing.
                switch (item.getItemId()){
                    case R.id.menu_brief_setting:
                        ThemeFragment.showBriefDialog(context);
                        break;
                    case R.id.menu_unlock_me:
                        // The checked state lives only on this popup's menu item. A message box
                        // appears only when the item becomes checked.
                        item.setChecked(!item.isChecked());
                        if(item.isChecked()) {
                            MessageBox.Data data =  new MessageBox.Data();
                            data.titleRes = R.string.overf_unlock_me;
                            data.messageRes = R.string.unlock_me;
                            data.cancelable = true;
                            MessageBox.show(context, data);
                        }
                        break;
                    case R.id.menu_forget_password:
                        // Hides the lock page before leaving it. NEW_TASK is needed because the
                        // context comes from ApplicationModule, not from an Activity.
                        EventBus.getDefault().post(new HideEvent());
                        Intent intent = new Intent(context, ForgetPasswordActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    case R.id.menu_select_theme:
                        EventBus.getDefault().post(new HideEvent());
                        context.startActivity(new Intent(context, ThemesActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                }
                return false;
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.show();
            }
        });
    }

    /**
     * Opens a single-choice dialog preselected at Preference.getBriefSlot. Picking an entry stores
     * its index and closes the dialog. Any exception is printed and no dialog appears.
     */
    public static void showBriefDialog(Context context) {
        try {
            int initV = Preference.getBriefSlot();
            String[] slots =context.getResources().getStringArray(R.array.brief_slot);
            AlertDialog dialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle(context.getResources().getString(R.string.overf_brief))
                    .setSingleChoiceItems(slots, initV, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Preference.setBriefSlot(which);
                            dialog.dismiss();
                        }
                    }).create();
            Utils.setupDialogWindow(dialog.getWindow());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the two gift-style icons from the "unlock" and "unlock_new" preference flags. The icon
     * names are fixed strings, so the null checks always pass, and "icon_persistent" has 15
     * characters, which passes the length check.
     */
    public static void setupDailyIcons(View view){
        DailyEntity entity = new DailyEntity();
        SharedPreferences pref = Preference.getPrefs();
        entity.enabled = pref.getBoolean("unlock", false);
        entity.hasNew = pref.getBoolean("unlock_new", false);
        entity.iconUrl = "icon_url";
        entity.persistentIcon = "icon_persistent";

        // Used without a null check, so every page must contain a view tagged "dly".
        final RedotImageView dailyDot = (RedotImageView) view.findViewWithTag("dly");
        if(entity.enabled){
            dailyDot.setVisibility(View.VISIBLE);
            dailyDot.setDotVisible(entity.hasNew);
            if(entity.iconUrl != null){
                // The icon file is read from Configure.cacheDir plus the name. If it cannot be
                // decoded, createFromPath gives null and the current image stays.
                BitmapDrawable drawable = (BitmapDrawable) BitmapDrawable.createFromPath(Configure.cacheDir + entity.iconUrl);
                if(drawable != null)
                    dailyDot.setImageDrawable(drawable);
            }
            dailyDot.setVisibility(View.VISIBLE);
            dailyDot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences pref = Preference.getPrefs();
                    // Clears "unlock_new" so the dot stays off on later shows. The target comes
                    // from "unlock_url", which defaults to this app's own package name.
                    pref.edit().putBoolean("unlock_new", false).apply();
                    String url = pref.getString("unlock_url", ApplicationModule.getInstance().getContext().getPackageName());
                    Utils.openMarket(ApplicationModule.getInstance().getContext(), url);
                    EventBus.getDefault().post(new HideEvent());
                    TrackerApi.getInstance().sendEvent("解锁界面", "右礼包点击");
                    dailyDot.setDotVisible(false);
                }
            });
        } else{
            dailyDot.setVisibility(View.GONE);
        }

        // Optional on a page. Its dot follows the same "unlock_new" flag, but clicking it only
        // hides the dot in this view and does not change the preference, so the dot returns on the
        // next setup.
        final RedotImageView persistentDot = (RedotImageView) view.findViewWithTag("icon_persistent");
        if(persistentDot != null) {
            persistentDot.setVisibility(View.VISIBLE);
            if (entity.persistentIcon != null && entity.persistentIcon.length() > 3) {
                persistentDot.setDotVisible(entity.hasNew);
                if (entity.persistentIcon != null) {
                    BitmapDrawable drawable = (BitmapDrawable) BitmapDrawable.createFromPath(Configure.cacheDir + entity.persistentIcon);
                    if (drawable != null)
                        persistentDot.setImageDrawable(drawable);
                }
            }

            //set click listener
            persistentDot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = ApplicationModule.getInstance().getContext();
                    context.startActivity(new Intent(context, HotAppsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    TrackerApi.getInstance().sendEvent("解锁界面", "左礼包点击");
                    EventBus.getDefault().post(new HideEvent());
                    persistentDot.setDotVisible(false);
                }
            });
        }
    }

    /**
     * Resolves the layout by name in the theme context's package. An unknown name makes
     * getIdentifier return 0, and inflation then throws. The result must be a MyFrameLayout.
     */
    public static MyFrameLayout createPage(String name, ViewGroup parent){
        Context context = ThemeAPI.getThemeContext();
        MyFrameLayout view = (MyFrameLayout) LayoutInflater.from(context).inflate(context.getResources().getIdentifier(name, "layout", context.getPackageName()),parent, false);
        // The custom theme is the app's own page over the picked image (ThemeAPI.importTheme).
        if (ThemeAPI.isCustomTheme()) {
            view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), ThemeAPI.getCustomThemeBitmap()));
        }
        // The ViewStub is built on the module context with the forbidden layout, and its
        // ForbiddenView becomes the page tag that setupOverflowMenu checks.
        final ViewStub forbidden = new ViewStub(ApplicationModule.getInstance().getContext(), R.layout.forbidden);
        view.addView(forbidden);
        final ForbiddenView forbiddenView = new ForbiddenView(forbidden);
        view.setTag(forbiddenView);
        // Inflation is deferred twice: view.post runs once the page is attached, then the handler
        // post moves inflateView to a later message.
        view.post(new Runnable() {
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
        return view;
    }
}
