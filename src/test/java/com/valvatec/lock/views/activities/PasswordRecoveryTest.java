/*
 * Drives the lock screens end to end under Robolectric: a forgotten pattern reset through a code
 * the stub recovery server mails, the device-account reset, and the settings rows that change the
 * pattern and hide its path. The server is started on port 443 before each test and stopped after
 * it. Each test moves from one activity to the next by taking the intent the previous one started
 * (next) and launching it (start), using helpers shared from FirstRunUnlockTest. Server answers
 * arrive off the main thread, so steps that depend on them poll with waitFor rather than idling
 * the looper once.
 */
package com.valvatec.lock.views.activities;

import static com.valvatec.lock.views.activities.FirstRunUnlockTest.draw;
import static com.valvatec.lock.views.activities.FirstRunUnlockTest.idle;
import static com.valvatec.lock.views.activities.FirstRunUnlockTest.next;
import static com.valvatec.lock.views.activities.FirstRunUnlockTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvatec.applock.R;
import com.valvatec.common.datatype.SInt;
import com.valvatec.data.Preference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.recovery.RecoveryServer;

/** Password recovery by mailed code and the settings screen, against the stub recovery server. */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {
    /**
     * The saved recovery address, and also the key used to ask the stub server which code it
     * mailed.
     */
    static final String EMAIL = "someone@example.com";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own server
     * object.
     */
    final RecoveryServer server = new RecoveryServer();

    @Before
    public void setUp() throws Exception {
        // api.example is 127.0.0.3 in src/test/resources/hosts
        server.start(443, getClass().getResourceAsStream("/tls/recovery-server.p12"), "stubpass".toCharArray());
        Preference.setConfigString(2, "[0, 1, 2, 5, 8]");
        Preference.setConfigInt(2);
    }

    @After
    public void tearDown() {
        // Stopping after each test lets the next test's setUp start a server on the same port
        // again.
        server.stop();
    }

    @Test
    public void forgottenPatternIsResetThroughTheMailedCodeAfterAWrongCodeIsRefused() throws Exception {
        // The send step works from the saved address, and mailedCode below looks the code up by
        // that same address.
        Preference.setSavedEmail(EMAIL);
        PatternActivity lock = (PatternActivity) start(new Intent(app, PatternActivity.class));
        lock.findViewById(R.id.overflow_id).performClick();
        // The overflow click opens a popup menu, and its forget-password item is then invoked
        // directly, as a menu selection would be.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_forget_password, 0);
        ForgetPasswordActivity forget = (ForgetPasswordActivity) start(next(lock, ForgetPasswordActivity.class));
        forget.findViewById(R.id.send_email).performClick();
        // The code box appears only once the server's answer to the send has been posted back to
        // the main thread.
        waitFor(() -> forget.findViewById(R.id.secure_code_box) != null);
        String code = server.mailedCode(EMAIL);

        // Adding one and wrapping modulo a million gives a six-digit code that always differs from
        // the real one: "000123" becomes "000124", and "999999" wraps to "000000".
        enter(forget, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        waitFor(() -> forget.getString(R.string.secure_code_invalid).equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        enter(forget, code);
        // Peeking leaves the intent queued, so next(forget, ...) can take it on the following
        // line.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        SetupPasswordActivity setup = (SetupPasswordActivity) start(next(forget, SetupPasswordActivity.class));
        View grid = setup.findViewById(R.id.lpv_lock);
        // The same three cells are drawn twice. The fresh lock screen below accepts them, so the
        // two draws together set the new pattern.
        draw(grid, 6, 4, 2);
        draw(grid, 6, 4, 2);
        lock = (PatternActivity) start(new Intent(app, PatternActivity.class));
        // On the lock page the grid sits inside a fragment and is found by its tag, not by id as
        // on the setup screen.
        draw(lock.findViewById(R.id.fragment_container).findViewWithTag("lpv_lock"), 6, 4, 2);
        // Unlocking with the new pattern has to lead on to ScanningActivity.
        next(lock, ScanningActivity.class);
    }

    @Test
    public void anAnswerOtherThanTheServersYesIsRefusedAndARefusedSendIsShown() throws Exception {
        // a code sent a minute ago that the server holds none for: it answers with an error status
        Preference.setSavedEmail(EMAIL);
        // The stored time is in seconds, set a minute before now. The page then opens with the
        // code box already shown, so enter finds it without a send.
        new SInt("_forget_sen_t_", 0).setValue((int) (System.currentTimeMillis() / 1000) - 60);
        ForgetPasswordActivity forget = (ForgetPasswordActivity) start(new Intent(app, ForgetPasswordActivity.class));
        enter(forget, "123456");
        waitFor(() -> forget.getString(R.string.secure_code_invalid).equals(ShadowToast.getTextOfLatestToast()));
        // The progress bar has to be hidden again after the refusal.
        assertEquals(View.GONE, forget.findViewById(R.id.progressbar).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());

        // a saved address with nothing after '@': the send page opens, and the server's refusal is shown
        new SInt("_forget_sen_t_", 0).setValue(0);
        Preference.setSavedEmail("someone@");
        ForgetPasswordActivity send = (ForgetPasswordActivity) start(new Intent(app, ForgetPasswordActivity.class));
        send.findViewById(R.id.send_email).performClick();
        waitFor(() -> send.getString(R.string.send_code_fail).equals(ShadowToast.getTextOfLatestToast()));
        // After a refused send, no code box appears.
        assertNull(send.findViewById(R.id.secure_code_box));
        assertEquals(View.GONE, send.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void deviceAccountResetAsksOnlyAGoogleAccountAndEachVisitStartsAnew() {
        // another app's account type under an address: not one to confirm the owner by
        shadowOf(AccountManager.get(app)).addAccount(new Account(EMAIL, "com.example.other"));
        // Only an account of another type is present when the reset is reached through settings.
        SettingActivity settings = (SettingActivity) start(new Intent(app, SettingActivity.class));
        tap(settings, "_setting_reset_");
        ResetPatternActivity reset = (ResetPatternActivity) start(next(settings, ResetPatternActivity.class));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second dialog reports the missing-account message.
        assertEquals(reset.getString(R.string.no_google_account),
                ((TextView) message.findViewById(android.R.id.message)).getText().toString());
        message.dismiss();
        idle(0);
        // Dismissing that message finishes the activity.
        assertTrue(reset.isFinishing());

        // the next visit, left at its first question, closes too
        reset = (ResetPatternActivity) start(new Intent(app, ResetPatternActivity.class));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the posted work of the negative button before the finishing check.
        idle(0);
        assertTrue(reset.isFinishing());
    }

    @Test
    public void settingsChangeThePatternAndHideItsPathOnTheLockPage() {
        SettingActivity settings = (SettingActivity) start(new Intent(app, SettingActivity.class));
        // Rows are found by preference key, not by position.
        tap(settings, "_setting_pattern_");
        SetupPasswordActivity setup = (SetupPasswordActivity) start(next(settings, SetupPasswordActivity.class));
        View grid = setup.findViewById(R.id.lpv_lock);
        draw(grid, 6, 4, 2);
        draw(grid, 6, 4, 2);
        // Turns on hiding of the path once the setup screen has taken the new pattern.
        tap(settings, "_setting_hide_path_");

        PatternActivity lock = (PatternActivity) start(new Intent(app, PatternActivity.class));
        grid = lock.findViewById(R.id.fragment_container).findViewWithTag("lpv_lock");
        // Goes down on cell 6 and moves through 4 and 2 without lifting, so the pattern is still
        // in progress when the grid is drawn.
        touch(grid, MotionEvent.ACTION_DOWN, 6);
        touch(grid, MotionEvent.ACTION_MOVE, 4);
        touch(grid, MotionEvent.ACTION_MOVE, 2);
        // Drawing onto an offscreen bitmap canvas lets the Robolectric shadow count the lines that
        // were painted.
        Canvas canvas = new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888));
        grid.draw(canvas);
        assertEquals(0, shadowOf(canvas).getLinePaintHistoryCount()); // the path drawn so far stays hidden
        // Lifting on the last cell completes the pattern, and the hidden path still unlocks.
        touch(grid, MotionEvent.ACTION_UP, 2);
        next(lock, ScanningActivity.class);
    }

    /**
     * Types the code and presses the enter button. The code box must already be shown; otherwise
     * findViewById returns null and the cast call throws NullPointerException.
     */
    static void enter(ForgetPasswordActivity forget, String code) {
        ((EditText) forget.findViewById(R.id.secure_code_box)).setText(code);
        forget.findViewById(R.id.enter_code).performClick();
    }

    /** Clicks the settings row with the key, as a finger on the list does. */
    static void tap(Activity settings, String key) {
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((android.preference.Preference) list.getAdapter().getItem(i)).getKey())) {
                list.performItemClick(null, i, i);
            }
        }
        // Runs the work the click posted, such as starting an activity.
        idle(0);
    }

    /**
     * Cells are numbered 0 to 8 row by row in a 3 by 3 grid, and each event lands on the centre of
     * its cell. For example, in a 300 by 300 grid, cell 5 is column 2, row 1, giving x = 100 × 2.5
     * = 250 and y = 100 × 1.5 = 150.
     */
    static void touch(View grid, int action, int cell) {
        // Each event uses the current time as both its down time and its event time, and the view
        // receives the events in the order they are dispatched.
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                grid.getWidth() / 3f * (cell % 3 + 0.5f), grid.getHeight() / 3f * (cell / 3 + 0.5f), 0));
        idle(0);
    }

    /** The HTTP answer arrives on Http's own thread and is posted to the main looper. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Makes up to 250 polls 20 ms apart, about five seconds of real time, idling the main
        // looper each time so answers posted from the HTTP thread get to run. A condition that is
        // already met returns at once.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(0);
        }
        // Fails the test if the condition is still false after the last poll.
        assertTrue(done.getAsBoolean());
    }
}
