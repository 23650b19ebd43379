/*
 * Runs the home screen's privacy scan under Robolectric on a phone prepared in setUp: one
 * installed app left unlocked, a media store provider reporting two photos, and intruder capture
 * off. Tests tap the scanning ball by sending raw down and up touch events. They then alternate
 * real sleeps with main-looper idling, because the scan works on another thread. The result screen
 * is built from the intent the home screen started and is checked for its score, its card types,
 * and how locking the app changes them.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valvatec.applock.R;
import com.valvatec.data.Preference;
import com.valvatec.data.lock.AppEntity;
import com.valvatec.domain.lock.ModeAPI;
import com.valvatec.lock.presenter.AppLockPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;

/** Privacy scan: the ball on the home screen, ScanAPI, and the result cards. */
@RunWith(RobolectricTestRunner.class)
public class ScanningActivityTest {
    /**
     * The package installed in setUp, expected as the first new app the scan reports.
     */
    static final String CHAT = "com.example.chat";

    /** The phone's media store: two photos, no videos. */
    public static class MediaStore extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row holds three values, so the caller's projection must name exactly three
            // columns, in the order id, path, time; otherwise MatrixCursor.addRow throws
            // IllegalArgumentException.
            MatrixCursor c = new MatrixCursor(projection);
            // A time in seconds equal to now makes both photos count as just taken.
            long now = System.currentTimeMillis() / 1000;
            // Any other path, video queries included, gets an empty cursor.
            if (uri.getPath().contains("images")) {
                c.addRow(new Object[]{1L, "/sdcard/DCIM/a.jpg", now});
                c.addRow(new Object[]{2L, "/sdcard/DCIM/b.jpg", now});
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Kept so a test can drive the home screen through pause, stop and destroy.
     */
    ActivityController<ScanningActivity> screen;
    ScanningActivity home;
    View ball;

    @Before
    public void phoneWithUnlockedAppNewPhotosAndIntruderCaptureOff() {
        FirstRunUnlockTest.install(CHAT);
        Robolectric.buildContentProvider(MediaStore.class).create("media");
        Preference.setIntruderEnabled(false);

        ShadowChoreographer.setPaused(true); // frames only as the clock moves: the ball's idle animation loops forever
        home = (screen = Robolectric.buildActivity(ScanningActivity.class).setup()).get();
        // A hundred milliseconds of looper time lets the first layout pass run, so the ball has a
        // size before it is tapped.
        idle(100);
        ball = home.findViewById(R.id.scanning_idle_view);
    }

    @Test
    public void scanListsFoundIssuesAndLockingTheAppRemovesItsCard() throws Exception {
        // Both the down and the up land at the ball's centre, which counts as a tap.
        tap(ball.getWidth() / 2, ball.getHeight() / 2);
        Intent next = null;
        // Makes up to 300 rounds of a 50 ms sleep plus 50 ms of looper time, about 15 seconds of
        // real time in all.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(50); // ScanAPI works on the bus's own thread, pausing 30 ms per step
            idle(50);
            // Drains every intent started so far and keeps only the one for the result screen.
            for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null // the device-admin prompt is an implicit intent
                        && ScanResultActivity.class.getName().equals(started.getComponent().getClassName())) next = started;
            }
        }
        ActivityController<ScanResultActivity> controller = Robolectric.buildActivity(ScanResultActivity.class, next).setup();
        ScanResultActivity result = controller.get();
        idle(100);
        // Only "no new videos" scores: unlocked app, photos, intruder capture off, no fake cover.
        assertEquals(30, result.scanResult.score);
        // Card type 0 is the app card, as the resolve button below shows by opening
        // AppLockActivity. Types 0, 1, 3 and 4 must be listed and type 2 must not.
        assertTrue(result.itemTypes.containsAll(Arrays.asList(0, 1, 3, 4)));
        assertFalse(result.itemTypes.contains(2));
        assertEquals(2, result.scanResult.photoCount);

        int apps = result.itemTypes.indexOf(0);
        // RecyclerView only has a view holder for a position that has been laid out, so the list
        // is scrolled there and idled before the lookup.
        result.listView.scrollToPosition(apps);
        idle(100);
        ((ScanResultActivity.MyViewHolder) result.listView.findViewHolderForAdapterPosition(apps)).resolve.performClick();
        assertEquals(AppLockActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        // In the lock list the user locks the app, then comes back.
        AppEntity app = (AppEntity) result.scanResult.newApps.get(0);
        assertEquals(CHAT, app.packageName);
        // Locks the app through the presenter, in place of the user's taps on the lock list, which
        // this test never runs.
        new AppLockPresenter(null).toggleAppInMode(ModeAPI.getInstance().getCurrentMode(), app);
        // On resume the result screen checks again: the app card disappears and the score goes
        // from 30 to 60.
        controller.pause().resume().postResume();

        assertFalse(result.itemTypes.contains(0));
        assertTrue(result.itemTypes.containsAll(Arrays.asList(1, 3)));
        assertEquals(60, result.scanResult.score);
    }

    @Test
    public void tapReleasedOutsideTheBallStartsNoScan() {
        // The up event lands 40 px below the ball's bottom edge, while the down event is at its
        // centre.
        tap(ball.getWidth() / 2, ball.getHeight() + 40);
        idle(2000);
        // After two seconds of looper time the ball is still shown and the scanning indicator is
        // still hidden.
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.scanning_indicator).getVisibility());
    }

    @Test
    public void leavingRightAfterTheScanEndsAndTheBallAttachedAgain() throws Exception {
        ViewGroup parent = (ViewGroup) ball.getParent();
        // Detaches the ball and attaches it again; the child count check then shows that
        // reattaching keeps its five children.
        parent.removeView(ball);
        parent.addView(ball);
        assertEquals(5, ((ViewGroup) ball).getChildCount()); // rings and texts kept

        tap(ball.getWidth() / 2, ball.getHeight() / 2);
        View grade = home.findViewById(R.id.scan_result_gradle);
        // The grade view becoming visible marks the end of the scan.
        for (int i = 0; i < 300 && grade.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            idle(50);
        }
        screen.pause().stop().destroy(); // back, within the second before the result screen
        // Runs whatever the looper holds for the next two seconds, after the screen is destroyed.
        idle(2000);
        assertTrue(home.isDestroyed());
    }

    /**
     * The down event is always at the ball's centre and the up event comes 80 ms later at the
     * given point. Both share the down time t.
     */
    void tap(float upX, float upY) {
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, ball.getWidth() / 2, ball.getHeight() / 2, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, upX, upY, 0));
    }

    /**
     * Moves the main looper's clock forward. With the choreographer paused, frames come only as
     * this clock moves.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
