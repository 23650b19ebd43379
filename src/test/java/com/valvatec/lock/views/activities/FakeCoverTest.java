/*
 * Tests the fake covers and the disguised launcher icon set in FakeSelectorActivity, using
 * ApplockServiceTest's guard and overlay with CHAT locked under kind 2. Preference.fakeCounter
 * holds the chosen cover, read back here as 0 for none, 1 for force close and 2 for fingerprint. A
 * cover over a locked app answers gestures on its button, which slide fakes by sending down, move
 * and up events through the root view. find walks the view tree depth first for a view of a given
 * class.
 */
package com.valvatec.lock.views.activities;

import static com.valvatec.lock.misc.ApplockServiceTest.guard;
import static com.valvatec.lock.misc.ApplockServiceTest.overlay;
import static com.valvatec.lock.views.activities.FirstRunUnlockTest.idle;
import static com.valvatec.lock.views.activities.FirstRunUnlockTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.valvatec.applock.R;
import com.valvatec.data.Preference;
import com.valvatec.lock.misc.ApplockService;
import com.valvatec.lock.views.views.FingerPrintFakeCover;
import com.valvatec.lock.views.views.ForceCloseFakeCover;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Fake cover and disguised icon, chosen in FakeSelectorActivity. */
@RunWith(RobolectricTestRunner.class)
public class FakeCoverTest {
    static final String CHAT = "com.example.chat", MAPS = "com.example.maps";
    final Application app = RuntimeEnvironment.getApplication();
    ServiceController<ApplockService> service;

    @Before
    public void setUp() {
        // The label makes the force-close message name the app as Chat.
        install(CHAT, "Chat");
        install(MAPS);
        // Kind 2 is the pattern kind, so the lock page is the pattern grid tagged lpv_lock.
        Preference.setConfigInt(2);
        service = guard(CHAT);
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    @Test
    public void forceCloseCoverChosenCoversTheNextLockUntilAFullSlide() {
        front(CHAT); // no cover yet
        // With no cover chosen, the pattern grid shows at once.
        assertTrue(overlay().findViewWithTag("lpv_lock").isShown());
        front(MAPS);

        FakeSelectorActivity selector = Robolectric.buildActivity(FakeSelectorActivity.class).setup().get();
        // Position 1 in the cover grid is the force-close cover, and picking it shows a preview in
        // the selector layout.
        pick(selector.fakeCoverList, 1);
        View preview = find(selector.layout, ForceCloseFakeCover.class);
        // Only a long slide on the preview confirms the choice and stores 1; a slide of a fifth of
        // the button's width stores nothing.
        slide(preview, 0.2f); // too short: nothing saved
        assertEquals(0, (int) Preference.fakeCounter.getValue());
        slide(preview, 0.9f);
        assertEquals(1, (int) Preference.fakeCounter.getValue());

        front(CHAT);
        // The next lock puts the cover in front of the pattern, with the label installed in setUp.
        View cover = find(overlay(), ForceCloseFakeCover.class);
        assertTrue(cover.isShown());
        assertEquals("Unfortunately, Chat has stopped.", ((TextView) cover.findViewById(R.id.force_close_msg)).getText().toString());
        assertFalse(overlay().findViewWithTag("lpv_lock").isShown());
        // A slide of 0.9 of the width removes the cover and shows the real lock underneath.
        slide(cover, 0.9f);
        assertTrue(overlay().findViewWithTag("lpv_lock").isShown());
    }

    @Test
    public void aShortSlideOnTheCoverSendsTheUserHome() {
        // Setting the counter directly picks the force-close cover without going through the
        // selector.
        Preference.fakeCounter.setValue(1);
        front(CHAT);
        // A short slide, 0.3 of the width, counts as closing the app: the overlay goes away and
        // home is started.
        slide(find(overlay(), ForceCloseFakeCover.class), 0.3f);
        assertNull(overlay());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aSlideThatLeavesTheButtonStillOpensTheLock() {
        Preference.fakeCounter.setValue(1);
        front(CHAT);
        slide(find(overlay(), ForceCloseFakeCover.class), 2.5f); // half way the finger is past the button's edge
        // The up event lands 2.5 widths from the start, yet the slide still counts as a full one.
        assertTrue(overlay().findViewWithTag("lpv_lock").isShown());
    }

    @Test
    public void fingerprintNeedsDoubleTapThenLongPressAndNoneClearsTheCover() {
        FakeSelectorActivity selector = Robolectric.buildActivity(FakeSelectorActivity.class).setup().get();
        // Position 2 is the fingerprint cover, whose preview takes a long press only after a
        // double tap.
        pick(selector.fakeCoverList, 2);
        View preview = find(selector.layout, FingerPrintFakeCover.class);
        // A long press alone leaves the counter at 0; two clicks 300 ms apart and then a long
        // press store 2.
        preview.performLongClick();
        assertEquals(0, (int) Preference.fakeCounter.getValue());
        preview.performClick();
        idle(300);
        preview.performClick();
        preview.performLongClick();
        assertEquals(2, (int) Preference.fakeCounter.getValue());

        front(CHAT);
        assertTrue(find(overlay(), FingerPrintFakeCover.class).isShown());
        // Going to MAPS first makes CHAT lock again; picking 0 removes the cover, so the lock
        // shows the grid directly.
        front(MAPS);
        pick(selector.fakeCoverList, 0);
        front(CHAT);
        assertNull(find(overlay(), FingerPrintFakeCover.class));
        assertTrue(overlay().findViewWithTag("lpv_lock").isShown());
    }

    @Test
    public void calculatorIconBecomesTheOnlyLauncherEntry() {
        FakeSelectorActivity selector = Robolectric.buildActivity(FakeSelectorActivity.class).setup().get();
        // Position 2 in the icon grid is the calculator icon: Fake2Activity becomes the launch
        // activity and PatternActivity's entry is disabled.
        pick(selector.fakeIconList, 2);
        PackageManager pm = app.getPackageManager();
        assertEquals(Fake2Activity.class.getName(), pm.getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, PatternActivity.class)));
    }

    void front(String packageName) {
        ApplockService.onForegroundPackage(app, packageName);
        idle(0);
    }

    static void pick(GridView grid, int position) {
        // Passes the grid's child at that position as the clicked view, and the position as the
        // id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle(0);
    }

    /** A finger dragged sideways on the cover's button by part of its width. */
    static void slide(View cover, float part) {
        View button = cover.findViewById(R.id.force_close_btn);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // Touches 2 px inside the button's left edge at half its height. For a 100 px button and
        // part 0.9, dx is 90, so the move lands at +45 and the up at +90.
        float x = at[0] + 2, y = at[1] + button.getHeight() / 2f, dx = button.getWidth() * part;
        // Fails early if the button has no width yet, since the slide would then be a tap.
        assertTrue(dx > 0);
        // getLocationInWindow gives the root view's coordinates, so the events go to the root and
        // are routed down to the button as real touches would be.
        View root = button.getRootView();
        long t = SystemClock.uptimeMillis();
        // Down, a move half way and up, 20 ms apart, all sharing the down time t.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle(0);
    }

    static View find(View view, Class<?> type) {
        // Checks the view itself, then each child in order, depth first; returns null when no view
        // of that class is found.
        if (type.isInstance(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

}
