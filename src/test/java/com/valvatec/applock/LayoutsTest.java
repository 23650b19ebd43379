package com.valvatec.applock;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Inflates every layout of the app's R.layout with an AppCompat-themed context. R.layout also
 * lists the support libraries' layouts; only those with a file in src/main/res/layout are the
 * app's own. A plain Application keeps BaseApp's start-up out of this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        SoLoader.setInTestMode();
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.application); // SimpleDraweeView needs it
        }
        Context context = new ContextThemeWrapper(RuntimeEnvironment.application, R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);

        List<String> failures = new ArrayList<>();
        int count = 0;
        for (Field field : R.layout.class.getFields()) {
            if (!new File("src/main/res/layout", field.getName() + ".xml").exists()) continue;
            count++;
            try {
                assertNotNull(inflater.inflate(field.getInt(null), new FrameLayout(context), false));
            } catch (Throwable e) {
                failures.add(field.getName() + ": " + e);
            }
        }
        assertTrue("no app layouts found", count > 0);
        assertTrue(failures.size() + " of " + count + " layouts fail:\n" + String.join("\n", failures),
                failures.isEmpty());
    }
}
