/*
 * Drives the lock guard service under Robolectric. setUp installs two packages, stores 1234 as the
 * kind 1 secret and starts the guard with CHAT locked, and tearDown destroys it. Each test reports
 * a foreground package through front, then finds the lock window by scanning the shadow window
 * manager for a WidgetContainer and types digits into it, so a null overlay() means no lock is
 * showing. Polling is tested by turning accessibility off and giving the shadow ActivityManager a
 * process list. guard and overlay are static so FakeCoverTest can reuse them.
 */
package com.valvatec.lock.misc;

import static com.valvatec.lock.views.activities.FirstRunUnlockTest.idle;
import static com.valvatec.lock.views.activities.FirstRunUnlockTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvatec.applock.R;
import com.valvatec.commonview.WidgetContainer;
import com.valvatec.data.ConfigFetch;
import com.valvatec.data.Preference;
import com.valvatec.data.lock.ModeEntity;
import com.valvatec.domain.lock.ModeAPI;
import com.valvatec.lock.views.activities.FirstRunUnlockTest;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.config.ConfigServer;

/** The lock guard over locked apps, fed by accessibility or by polling the top app. */
@RunWith(RobolectricTestRunner.class)
public class ApplockServiceTest {
    /**
     * These names only need to exist in the shadow package manager: setUp installs CHAT and MAPS,
     * each with a launcher activity, and NOTES is installed only by the test of new installs.
     */
    static final String CHAT = "com.example.chat", MAPS = "com.example.maps", NOTES = "com.example.notes";
    final Application app = RuntimeEnvironment.getApplication();
    ServiceController<ApplockService> service;

    @Before
    public void setUp() {
        install(CHAT);
        install(MAPS);
        // Kind 1 is the PIN kind, as FirstRunUnlockTest's PIN setup shows by storing 1 here, and
        // the string stored for that kind is the PIN the lock checks.
        Preference.setConfigInt(1);
        Preference.setConfigString(1, "1234");
        // The secret is stored before guard runs, because guard creates the service.
        service = guard(CHAT);
    }

    /** Locks the app and starts the guard, fed by accessibility. */
    public static ServiceController<ApplockService> guard(String lockedPackage) {
        // The lock list lives in the current mode, and marking the package true and saving it
        // before the service is built means the package is locked from the service's first start.
        ModeEntity mode = ModeAPI.getInstance().getCurrentMode();
        mode.getEntries().put(lockedPackage, true);
        mode.save();
        // create() runs only onCreate; onAccessibilityConnected then switches the service to the
        // accessibility feed, which the tests simulate through onForegroundPackage.
        ServiceController<ApplockService> service = Robolectric.buildService(ApplockService.class).create();
        ApplockService.onAccessibilityConnected(RuntimeEnvironment.getApplication());
        return service;
    }

    @After
    public void tearDown() {
        // Destroys the guard built in setUp, so each test starts with a new service.
        service.destroy();
    }

    @Test
    public void lockedAppIsLockedUntilTheRightPinAndAgainWhenItComesBack() {
        // MAPS is not locked, so no overlay appears; CHAT then shows the lock, and the right PIN
        // removes it.
        front(MAPS);
        assertNull(overlay());
        front(CHAT);
        type(overlay(), "1234");
        assertNull(overlay());
        front(CHAT); // still in front: let through
        assertNull(overlay());

        // Leaving for MAPS and coming back makes CHAT locked again.
        front(MAPS);
        front(CHAT);
        type(overlay(), "4"); // nothing left over from the last entry
        assertNotNull(overlay());
        // Back on the lock removes the overlay and starts the home screen instead of returning to
        // the locked app; idle(0) lets the posted work run before the checks.
        overlay().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0);
        assertNull(overlay());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void fiveWrongPinsStartTheLockoutAndKeepTheAppLocked() {
        front(CHAT);
        // The short idle lets delayed main-looper work for the new overlay run before typing
        // starts.
        idle(100);
        for (int i = 0; i < 5; i++) {
            // Each round types ten digits, which FirstRunUnlockTest shows fills the PIN row, so
            // each round counts as one wrong attempt; idle(1000) lets the error feedback finish
            // before the next round.
            type(overlay(), "1235123512");
            idle(1000);
        }
        // After the fifth wrong attempt the countdown view shows, and the overlay is still
        // attached.
        assertEquals(View.VISIBLE, overlay().findViewById(R.id.count_down).getVisibility());
    }

    @Test
    public void newInstallIsLockedAndPollingFindsItOnTop() {
        // With accessibility off, the guard can learn the top app only by polling.
        ApplockService.onAccessibilityDisconnected(app);
        install(NOTES);
        // The package-added broadcast carries a package: URI, and the receiver has to start the
        // service with that package in the _pkg_ extra.
        new UpdateAppReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + NOTES)));
        Intent start; // BaseApp's own service starts come first
        // Reads the started services in order and discards each one without the _pkg_ extra.
        while (!(start = shadowOf(app).getNextStartedService()).hasExtra("_pkg_")) { }
        assertEquals(NOTES, start.getStringExtra("_pkg_"));
        // Delivers that intent to the running guard with start id 1, as the system would.
        service.withIntent(start).startCommand(0, 1);

        // this app's own process is in the foreground too, listed first; Notes is the top one
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 2, new String[]{app.getPackageName()});
        own.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager.RunningAppProcessInfo notes = new ActivityManager.RunningAppProcessInfo(NOTES, 1, new String[]{NOTES});
        notes.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        notes.processState = 2; // ActivityManager.PROCESS_STATE_TOP
        // Both processes have foreground importance and this app's own comes first, so the guard
        // must pick NOTES by its top process state, not by list order.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(own, notes));
        // Advancing 600 ms lets the polling delays pass, so the lock appears over NOTES and the
        // PIN clears it.
        idle(600);
        type(overlay(), "1234");
        assertNull(overlay());
    }

    @Test
    public void newVersionInTheConfigShowsItsNoticeOnTheLock() throws Exception {
        front(CHAT);
        // fetchOnce runs one fetch and returns the server it used, so its notice text can be
        // compared with what the lock shows.
        ConfigServer server = ConfigFetch.fetchOnce(app); // BaseApp's hourly config fetch
        // The notice bar is found by its tag inside the lock overlay already showing over CHAT.
        View bar = overlay().findViewWithTag("snack_bar");
        assertEquals(server.noticeDesc, ((TextView) bar.findViewById(R.id.message)).getText().toString());
    }

    /**
     * Reports the package as the foreground app, then runs whatever the guard posted to the main
     * looper.
     */
    void front(String packageName) {
        ApplockService.onForegroundPackage(app, packageName);
        idle(0);
    }

    /** The lock window over the app, if shown. */
    public static ViewGroup overlay() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The shadow window manager keeps every view added to it, and the lock window is the one
        // that is a WidgetContainer.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view instanceof WidgetContainer) return (ViewGroup) view;
        }
        return null;
    }

    /** Taps the digit keys labelled with each character, then lets the page answer. */
    static void type(View root, String digits) {
        FirstRunUnlockTest.type(root, digits);
        idle(0);
    }
}
