/*
 * Runs the lock app through its first-run, setup and unlock screens and saves a screenshot at each
 * step, driving the UI with helpers imported from FirstRunUnlockTest. The activity started from
 * the launcher intent leads to FirstOpenActivity, then SetupPasswordActivity, then
 * PatternActivity, first for a pattern and then again for a PIN.
 */
package com.valvatec.applock;

import static com.valvatec.lock.views.activities.FirstRunUnlockTest.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.valvatec.data.Configure;
import com.valvatec.lock.views.activities.FirstOpenActivity;
import com.valvatec.lock.views.activities.PatternActivity;
import com.valvatec.lock.views.activities.SetupPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Screenshots of the first-run, setup and unlock screens into target/*.png, for a look.
 * Not in the normal test run (its name doesn't match surefire's includes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Screens {

    @Test
    public void shoot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Two package names installed before launch, ahead of the first screen's list being read.
        install("com.example.chat");
        install("com.example.maps");
        Activity first = start(next(start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())),
                FirstOpenActivity.class));
        ListView list = (ListView) first.findViewById(R.id.abs_list);
        // Waits up to 100 rounds of 20 ms, about 2 s, for the list to hold more than one row
        // before the shot.
        for (int i = 0; i < 100 && list.getCount() <= 1; i++) {
            Thread.sleep(20);
            idle(0);
        }
        idle(100);
        shot(first, "first_run.png");
        first.findViewById(R.id.next).performClick();
        Activity setup = start(next(first, SetupPasswordActivity.class));
        shot(setup, "setup_pattern.png");
        // The same five-cell pattern is drawn twice on the setup screen before the lock screen is
        // opened.
        draw(setup.findViewById(R.id.lpv_lock), 0, 1, 2, 5, 8);
        draw(setup.findViewById(R.id.lpv_lock), 0, 1, 2, 5, 8);
        Activity lock = start(new Intent(app, PatternActivity.class));
        shot(lock, "unlock_pattern.png");

        // Setup is opened again with 1 under the first of Configure's extra keys; the shot saved
        // from it is the PIN setup.
        setup = start(new Intent(app, SetupPasswordActivity.class).putExtra(Configure.extraKeys[0], 1));
        shot(setup, "setup_pin.png");
        type(setup.getWindow().getDecorView(), "1234");
        setup.findViewById(R.id.ok).performClick();
        type(setup.getWindow().getDecorView(), "1234");
        lock = start(new Intent(app, PatternActivity.class));
        // Only two digits are typed, so the lock screen is captured with the PIN partly entered.
        type(lock.getWindow().getDecorView(), "56");
        shot(lock, "unlock_pin.png");
    }

    static void shot(Activity activity, String name) throws Exception {
        // Runs the same idle(100) step the run uses after the list fills, before the decor view is
        // saved.
        idle(100);
        System.out.println("screenshot: " + Screenshots.save(activity.getWindow().getDecorView(), name).getAbsolutePath());
    }
}
