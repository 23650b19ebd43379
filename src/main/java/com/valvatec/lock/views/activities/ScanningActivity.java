/*
 * Runs the main scanning screen. RootActivity gets the layout, the title and a ScanningFragment
 * from this class's hooks, while this activity does the startup checks and owns the toolbar menu.
 * On creation it may open IntruderActivity on top, and createFragment shows a pending update
 * notice once and logs a launch event. The menu is kept in optionsMenu so onScanStarted and
 * onScanFinished can toggle the scan group later. The daily item and its red dot follow
 * preference flags and cache files, and showExitAd clears the upgrade flag that the red dot reads.
 * Static helpers map a 0..100 score to a color and a result text.
 */
package com.valvatec.lock.views.activities;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.valvatec.applock.R;
import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;
import com.valvatec.data.Configure;
import com.valvatec.data.Preference;
import com.valvatec.lock.misc.DAM;
import com.valvatec.lock.views.views.MessageBox;
import com.valvatec.lock.views.views.ScanningFragment;

import java.io.File;

public class ScanningActivity extends RootActivity {



    /**
     * Ordered from the highest score band to the lowest. getScanResultText picks entries by
     * position, so this order must match its 90/60/30 cutoffs.
     */
    static final int[] scanResultTexts = {
            R.string.scan_result_90,
            R.string.scan_result_60,
            R.string.scan_result_30,
            R.string.scan_result_0,
    };

    /**
     * Set in onCreateOptionsMenu. onScanStarted and onScanFinished use it, so they must only
     * run after the menu has been created.
     */
    private Menu optionsMenu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防入侵
        if (Preference.hasInterruptCount()) {
            // The intruder screen opens on top, but this activity still finishes creating behind
            // it.
            Intent intent = new Intent(this, IntruderActivity.class);
            startActivity(intent);
        }
    }


    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    protected Fragment createFragment() {

        // The flag is reset right after the dialog is shown, so the dialog appears once each time
        // the version flag is raised. It never appears while isIftsEnabled returns true.
        if (!Preference.isIftsEnabled() && Preference.isVersionFlag()) {
            showUpdateDialog(Preference.getDesc());
            Preference.resetVersionFlag();
        }

        // The launch event is only sent when Preference.isNewDay() returns true.
        if (Preference.isNewDay()) {
            TrackerApi.getInstance().sendEventWithValue("杂项", "启动主包次数", "", 1L);
        }
        return new ScanningFragment();
    }   

    @Override
    protected int getLayoutId() {
        return (R.layout.fragment_container_main);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setMenuIconsVisible(menu, true);
        getMenuInflater().inflate(R.menu.scan_menu, menu);


        this.optionsMenu = menu;
        // The daily item's state is worked out here. Later preference changes show only when
        // updateDailyItem is called again.
        updateDailyItem(menu);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onResume() {
        super.onResume();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        // The admin state is read again on every resume, so the uninstall entry follows any
        // activation or removal made while this screen was paused.
        DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName mDeviceAdmin = new ComponentName(this, DAM.class);
        boolean isAdmin = mDPM.isAdminActive(mDeviceAdmin);

        if (isAdmin) {
            navigationView.getMenu().findItem(R.id.uninstall).setVisible(true);
        } else {
            navigationView.getMenu().findItem(R.id.uninstall).setVisible(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both requestCode and resultCode are ignored. Whatever activity returns, the result is
        // judged only by whether DAM is now an active admin.
        DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName mDeviceAdmin = new ComponentName(this, DAM.class);
        boolean isAdmin = mDPM.isAdminActive(mDeviceAdmin);

        if (isAdmin) {
            MessageBox.Data messageData = new MessageBox.Data();
            messageData.titleRes = R.string.advanced_security;
            messageData.messageRes = R.string.dev_admin_active_inf;
            MessageBox.show(this, messageData);

            TrackerApi.getInstance().sendEvent("杂项", "设备管理器激活点击");
        } else {
            TrackerApi.getInstance().sendEvent("杂项", "设备管理器取消点击");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The daily item is shown only when a daily entry is pending and its cached image file exists.
     * If an entry is pending but the image is missing, the item's visibility stays as the menu
     * resource sets it.
     */
    public void updateDailyItem(Menu menu) {

        final MenuItem item = menu.findItem(R.id.daily);
        if (Preference.isDailyPending()) {

            if ((new File(Configure.cacheDir + "DAILY_IMAGE_CACHE_KEY")).exists()) {
                // The icon is read from a separate cache path. If it cannot be decoded, getBitmap
                // returns null and the bundled ad_go drawable is used instead.
                BitmapDrawable d = new BitmapDrawable(getResources(), Configure.cacheDir + "DAILY_ICON_CACHE_KEY");
                item.setVisible(true);
                // A custom action view replaces the default item view, so taps no longer reach
                // onOptionsItemSelected by themselves. The listener below forwards them.
                MenuItemCompat.setActionView(item, R.layout.red_dot_action_view);
                if (d.getBitmap() != null) {
                    item.getActionView().findViewById(R.id.red_dot_icon_view).setBackgroundDrawable(d);
                } else {
                    item.getActionView().findViewById(R.id.red_dot_icon_view).setBackgroundResource(R.drawable.ad_go);
                }

                // The red dot follows the upgrade flag. showExitAd clears that flag, so the dot
                // stays hidden after the ad has been seen.
                if (Preference.isUpgrade()) {
                    item.getActionView().findViewById(R.id.red_dot_view).setVisibility(View.VISIBLE);
                } else {
                    item.getActionView().findViewById(R.id.red_dot_view).setVisibility(View.GONE);
                }

                item.getActionView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onOptionsItemSelected(item);
                    }
                });

            }
        } else {
            item.setVisible(false);
            Log.e("visible", "visible-------3");
        }


    }

    /**
     * Hides the scan group and the up arrow; onScanFinished shows them again.
     */
    public void onScanStarted() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        optionsMenu.setGroupVisible(R.id.scan_group, false);
    }

    public void onScanFinished() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        optionsMenu.setGroupVisible(R.id.scan_group, true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.support:
                Utils.sendEmail(this, getString(R.string.email_support));
                break;

            case R.id.reset_password:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.rate:
                Utils.openMarket(ScanningActivity.this);
                break;
            case R.id.like:
                Utils.openUrl(ScanningActivity.this, getString(R.string.url_like_in_facebook));
                break;
            case R.id.faq:
                Utils.openUrl(ScanningActivity.this, getString(R.string.url_faq));
                break;
            case R.id.daily:
                // The red dot is looked up in the action view that updateDailyItem installed.
                showExitAd();
                item.getActionView().findViewById(R.id.red_dot_view).setVisibility(View.GONE);
                break;
            case R.id.theme:
                Intent intent = new Intent(this, ThemesActivity.class);
                startActivity(intent);
                TrackerApi.getInstance().sendEventWithValue("扫描界面", "主题图标点击", "", 1L);

                break;
            // Unhandled items go to the parent. Every case above marks the selection as consumed
            // by returning true.
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;

    }


    /**
     * Builds a custom MessageBox around the cached daily image. Tapping the image and pressing
     * install both open the daily URL; no listener is set here for the later button.
     */
    private void showExitAd() {
        View view = getLayoutInflater().inflate(R.layout.image_ad, null, false);
        ((ImageView) view.findViewById(R.id.image_ad)).setImageURI(Uri.fromFile(new File(Configure.cacheDir + "DAILY_IMAGE_CACHE_KEY")));
        MessageBox.Data data = new MessageBox.Data();
        data.buttonMode = 2;
        data.themeRes = R.style.MessageBox;
        data.positiveTextRes = R.string.install;
        data.negativeTextRes = R.string.later;
        data.contentView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openUrl(ScanningActivity.this, Preference.getDailyUrl());
            }
        });
        data.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utils.openUrl(ScanningActivity.this, Preference.getDailyUrl());
            }
        };
        MessageBox.show(this, data);
        // Clearing the upgrade flag makes the next updateDailyItem call hide the red dot.
        Preference.setUpgrade(false);
    }

    /**
     * Maps num from 0..100 onto a two-part gradient: 0..50 runs from color2 to color3, and above
     * 50 it runs from color3 to color1. Alpha is always forced to 0xFF and the input alpha is
     * ignored. Example: num 75 gives fraction 0.75; the upper branch turns it into (0.75-0.5)*2 =
     * 0.5, so each channel is half color1 and half color3. num 0 returns color2, num 50 returns
     * color3 and num 100 returns color1.
     */
    public static int blendColors(int num, int color1, int color2, int color3) {

        float fraction = (float) num / 100f;

        int toColor = color3;
        int fromColor = color2;

        // For an integer num, only values above 50 take this branch. num 50 stays in the lower
        // half with fraction 1.0, which gives color3.
        if (!(fraction < 0.5001f)) {
            // upper half: blend from color3 towards color1
            toColor = color1;
            fromColor = color3;
            fraction = fraction - 0.5f;
        }

        fraction *= 2.0;

        // Each channel is pulled out, blended and shifted back into place. For num in 0..100 the
        // fraction stays within [0,1], so each blended channel stays within 0..255 and does not
        // spill into the next byte.
        int r = mixChannel((toColor & 0x00FF0000) >> 16, (fromColor & 0x00FF0000) >> 16, fraction);
        int g = mixChannel((toColor & 0x0000FF00) >> 8, (fromColor & 0x0000FF00) >> 8, fraction);
        int b = mixChannel(toColor & 0x000000FF, fromColor & 0x000000FF, fraction);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * A weighted average with c1 weighted by fraction, and the cast truncates. For example, c1
     * 255, c2 0 and fraction 0.5 give 127.
     */
    private final static int mixChannel(int c1, int c2, float fraction) {
        return (int) (c1 * fraction + c2 * (1.0f - fraction));
    }

    public static int getScoreColor(int num) {
        // num 100 gives the first constant, 50 the third and 0 the second, each made fully opaque
        // by blendColors.
        return blendColors(num, 0xFF13AF19, 0xFFE53935, 0x0FECA51B);
    }

    /**
     * Each band includes its lower bound. 90 and above picks entry 0, 60..89 entry 1, 30..59 entry
     * 2, and anything below 30, negatives included, entry 3. For example, 75 gives scan_result_60.
     */
    public static int getScanResultText(int score) {
        if (score >= 90) {
            return scanResultTexts[0];
        } else if (score >= 60) {
            return scanResultTexts[1];
        } else if (score >= 30) {
            return scanResultTexts[2];
        } else {
            return scanResultTexts[3];
        }
    }




}
