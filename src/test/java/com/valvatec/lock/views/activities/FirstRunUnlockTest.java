/*
 * Walks the first run and the unlock pages through real activities, and holds helpers the other
 * tests import. install registers a package with a launcher activity in the shadow package
 * manager, and start builds and sets up the activity an intent names. next drains the looper and
 * asserts which activity the given one started, draw and type send touches or digit taps, and idle
 * advances the main looper. The tests chain these steps, checking each started intent and then
 * starting it, so a wrong screen fails at next. Secrets are read back from Preference, where kind
 * 1 holds a PIN and kind 2 a pattern as a list of cell numbers.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valvatec.applock.R;
import com.valvatec.data.Configure;
import com.valvatec.data.Preference;
import com.valvatec.data.lock.AppEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;

/** First run, setting the secret and unlocking the app. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunUnlockTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunListsAppsAndThePatternDrawnTwiceUnlocksTheNextStart() throws Exception {
        install("com.example.chat");
        install("com.example.maps");
        // The app's own launch intent starts its launcher activity, which on a first run must go
        // on to FirstOpenActivity.
        Activity launcher = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        FirstOpenActivity firstOpen = (FirstOpenActivity) start(next(launcher, FirstOpenActivity.class));
        // Waits up to 100 rounds of 20 ms for the app list to fill, idling the looper so results
        // posted back are delivered.
        for (int i = 0; i < 100 && firstOpen.adapter.getCount() == 0; i++) {
            Thread.sleep(20); // apps load on the bus's own thread
            idle(0);
        }
        ArrayList<String> locked = new ArrayList<String>();
        // Collects every listed app marked locked; both installed apps must be among them, and the
        // failure message shows the list.
        for (int i = 0; i < firstOpen.adapter.getCount(); i++) {
            AppEntity entity = (AppEntity) firstOpen.adapter.getItem(i);
            if (entity.locked) locked.add(entity.packageName);
        }
        assertTrue(locked.toString(), locked.contains("com.example.chat") && locked.contains("com.example.maps"));

        firstOpen.findViewById(R.id.next).performClick();
        SetupPasswordActivity setup = (SetupPasswordActivity) start(next(firstOpen, SetupPasswordActivity.class));
        View grid = setup.findViewById(R.id.lpv_lock);
        // Cells 0, 1, 2, 5 and 8 run across the top row and down the right column. The first draw
        // saves nothing; the matching second draw stores kind 2 with the cells as a list string.
        draw(grid, 0, 1, 2, 5, 8);
        assertFalse(Preference.hasConfigInt());
        draw(grid, 0, 1, 2, 5, 8);
        assertEquals(2, Preference.getConfigInt());
        assertEquals("[0, 1, 2, 5, 8]", Preference.getConfigString(2));
        // Once the pattern is saved, setup goes on to the home scanning screen.
        next(setup, ScanningActivity.class);

        // next start: five wrong patterns lock the page out for a while, then the right one opens
        PatternActivity lock = (PatternActivity) start(new Intent(app, PatternActivity.class));
        View page = lock.findViewById(R.id.fragment_container);
        grid = page.findViewWithTag("lpv_lock");
        for (int i = 0; i < 5; i++) {
            // 0, 3, 6, 7 is long enough but wrong; five of them, 600 ms apart, start the lockout,
            // and no activity is started.
            draw(grid, 0, 3, 6, 7);
            idle(600);
        }
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertEquals(View.VISIBLE, page.findViewById(R.id.count_down).getVisibility());
        // Advancing 6 s moves past the lockout, so the right pattern is accepted and opens the
        // home screen.
        idle(6000);
        draw(grid, 0, 1, 2, 5, 8);
        next(lock, ScanningActivity.class);
    }

    @Test
    public void splashHandsOverToTheLockPageASecondLaterWithoutHoldingTheMainThread() {
        LaunchPage splash = (LaunchPage) start(new Intent(app, LaunchPage.class));
        // At 500 ms the splash has started nothing, and by 1100 ms it must have started the lock
        // page. Since idle only moves the looper clock, the delay has to be posted to the looper,
        // not slept on the main thread.
        idle(500);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(600);
        next(splash, PatternActivity.class);
    }

    @Test
    public void pinSetInSetupUnlocksThroughThePinPage() {
        // Configure.extraKeys[0] set to 1 makes setup ask for a PIN; without it, setup shows the
        // pattern grid, as the last test uses.
        SetupPasswordActivity setup = (SetupPasswordActivity) start(
                new Intent(app, SetupPasswordActivity.class).putExtra(Configure.extraKeys[0], 1));
        View root = setup.getWindow().getDecorView();
        // A first entry, then OK, then the same four digits again confirm the PIN, store kind 1
        // with it, and finish the activity.
        type(root, "1234");
        setup.findViewById(R.id.ok).performClick();
        type(root, "1234");
        assertEquals(1, Preference.getConfigInt());
        assertEquals("1234", Preference.getConfigString(1));
        assertTrue(setup.isFinishing());

        PatternActivity lock = (PatternActivity) start(new Intent(app, PatternActivity.class));
        View page = lock.findViewById(R.id.fragment_container);
        type(page, "1235123512");
        // ten wrong digits fill the row: the dots turn to their error look and shake
        assertTrue(((ViewGroup) page.findViewWithTag("passwd_dot_id")).getChildAt(0).isSelected());
        assertNull(shadowOf(lock).getNextStartedActivity());
        idle(0); // the shake ends and clears the dots
        type(page, "1234");
        next(lock, ScanningActivity.class);
    }

    @Test
    public void cancelOnThePinConfirmStepStartsAFreshFirstEntry() {
        SetupPasswordActivity setup = (SetupPasswordActivity) start(
                new Intent(app, SetupPasswordActivity.class).putExtra(Configure.extraKeys[0], 1));
        View root = setup.getWindow().getDecorView();
        Button ok = (Button) setup.findViewById(R.id.ok);
        type(root, "1234");
        ok.performClick();
        // Cancel on the confirm step brings back the Next button, so the next four digits are a
        // first entry and do not finish setup.
        setup.findViewById(R.id.passwd_cancel).performClick();
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertEquals(setup.getString(R.string.next), ok.getText().toString());
        type(root, "1234"); // a first entry again, not the confirmation
        assertFalse(setup.isFinishing());
        ok.performClick();
        type(root, "1234");
        assertEquals("1234", Preference.getConfigString(1));
        assertTrue(setup.isFinishing());
    }

    @Test
    public void tooShortPatternAndMismatchedConfirmationAreRefusedAndNothingSaved() {
        SetupPasswordActivity setup = (SetupPasswordActivity) start(new Intent(app, SetupPasswordActivity.class));
        View grid = setup.findViewById(R.id.lpv_lock);
        // Two cells are refused as too small; idle(700) lets the refusal pass, and the three cells
        // 0, 4, 8 are then taken as a first draw.
        draw(grid, 0, 1);
        assertEquals(setup.getString(R.string.pattern_too_small), setup.tip.getText().toString());
        idle(700);
        draw(grid, 0, 4, 8);
        assertEquals(setup.getString(R.string.draw_graphical_passwd_again), setup.tip.getText().toString());
        // Adding cell 5 makes the confirmation differ, so nothing is stored: no kind, and an empty
        // pattern string for kind 2.
        draw(grid, 0, 4, 8, 5);
        assertEquals(setup.getString(R.string.passwd_not_match), setup.tip.getText().toString());
        assertFalse(Preference.hasConfigInt());
        assertEquals("", Preference.getConfigString(2));
        assertNull(shadowOf(setup).getNextStartedActivity());
        assertFalse(setup.isFinishing());
    }

    public static void install(String packageName) {
        // Installs with a null label.
        install(packageName, null);
    }

    public static void install(String packageName, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The install time is now, as for an app that was just installed.
        info.firstInstallTime = System.currentTimeMillis();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        // A Main activity with a MAIN and LAUNCHER filter makes the package show as launchable to
        // launcher queries.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    public static Activity start(Intent intent) {
        try {
            // The activity class is loaded from the intent's component name, so only explicit
            // intents work; setup runs create, start and resume.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            idle(0);
            return activity;
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }

    public static Intent next(Activity from, Class<?> expected) {
        idle(0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares class names, with null standing for no started activity so that the failure
        // message shows it.
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** A finger from cell to cell (0..8, row by row) through each cell's centre. */
    public static void draw(View grid, int... cells) {
        // All events share the down time t and are 1 ms apart.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= cells.length; i++) {
            // The loop runs one step past the last cell: i 0 is DOWN on the first cell, the middle
            // steps are MOVEs, and i equal to the length repeats the last cell as UP. For cells 0,
            // 4, 8 that is DOWN 0, MOVE 4, MOVE 8, UP 8.
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The cell centre is column cell%3 and row cell/3, each plus half a cell, so cell 5 on
            // a 300 px grid is at (250, 150).
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action,
                    grid.getWidth() / 3f * (cell % 3 + 0.5f), grid.getHeight() / 3f * (cell / 3 + 0.5f), 0));
        }
        idle(0);
    }

    /** Taps the digit keys labelled with each character. */
    public static void type(View root, String digits) {
        for (char c : digits.toCharArray()) {
            ArrayList<View> found = new ArrayList<View>();
            // findViewsWithText matches by substring, ignoring case, so the exact-text Button
            // check picks the key. The first match is clicked, and a character with no key is
            // skipped.
            root.findViewsWithText(found, String.valueOf(c), View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                if (v instanceof Button && ((Button) v).getText().toString().equals(String.valueOf(c))) {
                    v.performClick();
                    break;
                }
            }
        }
    }

    public static void idle(long ms) {
        // Runs the main-looper tasks due within ms of fake time; 0 runs only the tasks due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
