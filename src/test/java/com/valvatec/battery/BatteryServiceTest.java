/*
 * Drives BatteryService under Robolectric with the broadcasts a device would send, then looks for
 * the overlay it adds through the shadow window manager. setUp registers a home launcher and a
 * sticky battery intent at 42 of 100 on AC power, creates the service and runs deliver once, so
 * any start requested at creation reaches it. Each test then writes its Preference settings and
 * calls deliver with an action. deliver idles the main looper, forwards each started-service
 * intent aimed at BatteryService to the controller, and idles again. window returns the
 * WidgetContainer overlay, or null when none is shown.
 */
package com.valvatec.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiala.DialogActivity;
import com.valvatec.applock.R;
import com.valvatec.commonview.WidgetContainer;
import com.valvatec.data.Preference;
import com.valvatec.lock.keyguard.ScreenView;
import com.valvatec.lock.keyguard.TimerUtil;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The charging screen and the keyguard, driven by the broadcasts the device sends. */
@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {
    /**
     * One package name serves both the home activity that resolves for the HOME intent and the
     * fake foreground process, so the two agree.
     */
    static final String LAUNCHER = "com.example.launcher";
    Application app;
    ServiceController<BatteryService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered for ACTION_MAIN with CATEGORY_HOME, so the package manager answers a
        // home-screen query with LAUNCHER.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = LAUNCHER;
        home.activityInfo.name = LAUNCHER + ".Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        // Level 42 over scale 100 is 42 percent. Because the intent is sticky, a receiver
        // registered later still gets it at once; the later level checks expect this 42.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 42).putExtra("scale", 100).putExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC));
        service = Robolectric.buildService(BatteryService.class).create();
        // A null action sends nothing, so this only runs pending looper work and forwards any
        // service starts left from create().
        deliver(null);
    }

    @Test
    public void powerShowsTheChargingScreenOnTheHomeScreenOnlyAndUnplugLeavesItUp() {
        Preference.setBatterySetting(true);
        // With the lock screen switched off, any WidgetContainer found later in this test is the
        // charging screen.
        Preference.getPrefs().edit().putBoolean("lock_screen", false).apply();
        deliver(Intent.ACTION_POWER_CONNECTED); // this app, not the launcher, is on top
        // No process list has been set yet, so the launcher is not the top process and no overlay
        // appears.
        assertNull(window());
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 42).putExtra("scale", 100).putExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC));
        deliver(Intent.ACTION_SCREEN_ON); // a battery update, then screen on: still over this app
        assertNull(window());

        // A fake process list whose only entry is the launcher, marked foreground and top, so the
        // home screen counts as on top from here on.
        ActivityManager.RunningAppProcessInfo launcher =
                new ActivityManager.RunningAppProcessInfo(LAUNCHER, 1, new String[]{LAUNCHER});
        launcher.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        launcher.processState = 2; // ActivityManager.PROCESS_STATE_TOP
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(launcher));
        deliver(Intent.ACTION_POWER_CONNECTED);
        // Advancing the clock two seconds lets delayed posts on the main looper run before the
        // battery view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ImageView battery = window().findViewById(R.id.bv_battery);
        // The drawable's level is the 42 from the sticky intent sent in setUp and again above.
        assertEquals(42, ((BatteryDrawable) battery.getDrawable()).level);

        deliver(Intent.ACTION_POWER_DISCONNECTED); // the screen stays, its battery brought up to date
        assertNotNull(window());
    }

    @Test
    public void withTheChargingScreenOffPowerPromptsThreeTimes() {
        // Four power-connected broadcasts with the charging screen left at its default. Only runs
        // 0, 1 and 2 start a prompt (i < 3), and the fourth starts none.
        for (int i = 0; i < 4; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
            shadowOf(Looper.getMainLooper()).idle();
            Intent prompt = shadowOf(app).getNextStartedActivity();
            assertEquals(i < 3, prompt != null);
            // Each prompt intent is run through setup(), so the dialog's lifecycle runs as it
            // would on a device before the next broadcast.
            if (prompt != null) Robolectric.buildActivity(DialogActivity.class, prompt).setup();
        }
    }

    @Test
    public void screenOnShowsTheKeyguardWithItsClockAndThePinClosesIt() {
        // Lock type 1 with the stored code "1234"; the four clicks below enter exactly that code.
        Preference.setConfigInt(1);
        Preference.setConfigString(1, "1234");
        deliver(Intent.ACTION_SCREEN_ON);
        View keyguard = window();
        // The keyguard's pager opens on page 1, not page 0.
        assertEquals(1, ScreenView.getViewPager().getCurrentItem());
        assertEquals(TimerUtil.formatTime(),
                ((TextView) keyguard.findViewById(R.id.lock_time)).getText().toString());

        for (String digit : new String[]{"1", "2", "3", "4"}) {
            // Buttons are found by the tags "button1" to "button4". After the last digit of the
            // stored code, the overlay is gone.
            keyguard.findViewWithTag("button" + digit).performClick();
        }
        assertNull(window());
    }

    @Test
    public void keyguardBatteryPageStartsAtTheLevelTheServiceKnows() {
        Preference.setBatterySetting(true);
        Preference.setConfigInt(1);
        deliver(Intent.ACTION_SCREEN_ON);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ImageView battery = window().findViewById(R.id.bv_battery);
        // No battery broadcast is sent in this test, so the 42 comes from the sticky intent the
        // service got in setUp.
        assertEquals(42, ((BatteryDrawable) battery.getDrawable()).level);
    }

    /** Sends the broadcast, then hands the service the starts its receiver asked for. */
    void deliver(String action) {
        if (action != null) app.sendBroadcast(new Intent(action));
        // This idle runs the broadcast receivers on the main looper; they may ask for service
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        // Drains the started-service queue. Only intents for BatteryService reach the controller,
        // as flags 0 and start id 1; other intents are discarded.
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            if (start.getComponent().getClassName().equals(BatteryService.class.getName())) {
                service.withIntent(start).startCommand(0, 1);
            }
        }
        // A second idle runs the work that onStartCommand posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The overlay shown over other apps, if any. */
    ViewGroup window() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The shadow lists every view added to the window manager. The first WidgetContainer is
        // returned.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (View view : views) {
            if (view instanceof WidgetContainer) return (ViewGroup) view;
        }
        return null;
    }
}
