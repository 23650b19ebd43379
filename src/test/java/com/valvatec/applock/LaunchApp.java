package com.valvatec.applock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would: Robolectric creates the manifest's Application (BaseApp), the
 * LAUNCHER activity is found through the package manager and opened, each activity it starts is
 * opened in turn, and the last one shown is saved as target/launch.png.
 *   mvn -q test -Dtest=LaunchApp
 * (Not in the normal test run: its name doesn't match surefire's includes.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        for (int hops = 0; intent != null && hops < 5; hops++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> next =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(next, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Application: " + app.getClass().getName() + ", shown: " + next.getName());
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("screenshot: "
                + Screenshots.save(activity.getWindow().getDecorView(), "launch.png").getAbsolutePath());
    }
}
