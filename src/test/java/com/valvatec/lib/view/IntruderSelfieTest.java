/*
 * Tests the intruder photo feature end to end with helpers from FirstRunUnlockTest and
 * ApplockServiceTest. setUp installs a chat app, stores a pattern lock and starts the lock service
 * guarding that app. wrongPatterns reports the app as foreground and draws a pattern other than
 * the stored one on the overlay's lock view, as many times as asked. It returns the overlay's
 * camera surface. setting changes an intruder option through its preference's change listener. The
 * camera opens and photos are saved on other threads, so the tests poll with short sleeps and idle
 * the looper.
 */
package com.valvatec.lib.view;

import static com.valvatec.lock.misc.ApplockServiceTest.guard;
import static com.valvatec.lock.misc.ApplockServiceTest.overlay;
import static com.valvatec.lock.views.activities.FirstRunUnlockTest.draw;
import static com.valvatec.lock.views.activities.FirstRunUnlockTest.idle;
import static com.valvatec.lock.views.activities.FirstRunUnlockTest.install;
import static com.valvatec.lock.views.activities.FirstRunUnlockTest.next;
import static com.valvatec.lock.views.activities.FirstRunUnlockTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvatec.applock.R;
import com.valvatec.data.Configure;
import com.valvatec.data.IntruderEntity;
import com.valvatec.data.Preference;
import com.valvatec.lock.misc.ApplockService;
import com.valvatec.lock.views.activities.IntruderActivity;
import com.valvatec.lock.views.activities.IntruderSettingActivity;
import com.valvatec.lock.views.activities.IntruderViewerActivity;
import com.valvatec.lock.views.activities.ScanningActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** A photo of whoever gets the pattern wrong on a locked app, listed by app and day. */
@RunWith(RobolectricTestRunner.class)
public class IntruderSelfieTest {
    static final String CHAT = "com.example.chat";
    final Application app = RuntimeEnvironment.getApplication();
    ServiceController<ApplockService> service;

    @Before
    public void setUp() {
        install(CHAT, "Chat");
        // Lock type 2 stores the pattern as cell indices. wrongPatterns draws 0, 3, 6, 7, which
        // never matches it.
        Preference.setConfigInt(2);
        Preference.setConfigString(2, "[0, 1, 2, 5, 8]");
        service = guard(CHAT);
    }

    @After
    public void tearDown() {
        // Destroys the service so its lock overlay and state do not carry into the next test.
        service.destroy();
    }

    @Test
    public void thirdWrongPatternTakesAPhotoListedUnderTheAppThatOpensFullScreen() throws Exception {
        setting("_setting_isl_", "2"); // "third wrong try"
        MySurfaceView camera = wrongPatterns(3);
        // Polls up to 250 times 20 ms, about five seconds, until the camera exists and is
        // previewing.
        for (int i = 0; i < 250 && (camera.camera == null || !shadowOf(camera.camera).isPreviewing()); i++) {
            Thread.sleep(20); // the camera opens on its own thread
        }
        Thread.sleep(100);
        idle(1000); // the frame is taken a second into the preview
        // 640 * 480 * 3 / 2 is 460800 bytes, one 640x480 frame at 1.5 bytes per pixel, handed to
        // the preview callback.
        shadowOf(camera.camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        File dir = new File(Configure.dataDir + "ic/");
        for (int i = 0; i < 250 && (dir.list() == null || dir.list().length == 0); i++) {
            Thread.sleep(20); // saved on its own thread
        }
        File[] photos = dir.listFiles();
        assertEquals(1, photos.length);
        // Photo names start with "intruder_", the package and an underscore, which is how they are
        // tied to the app.
        assertTrue(photos[0].getName().startsWith("intruder_" + CHAT + "_"));

        // the next start of the app goes to the waiting photo
        Activity scanning = Robolectric.buildActivity(ScanningActivity.class).create().get();
        // From the scanning screen the next activity started must be IntruderActivity, and it is
        // then started.
        Activity intruders = start(next(scanning, IntruderActivity.class));
        ViewGroup list = (ViewGroup) intruders.findViewById(R.id.intrude_rel);
        // Waits up to about five seconds, idling each time, until the list has its four rows.
        for (int i = 0; i < 250 && list.getChildCount() < 4; i++) {
            Thread.sleep(20); // loaded on the bus's own thread
            idle(0);
        }
        // new-photo notice, rating row, the day, then the photo
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.snackbar_text)).getText().toString().contains("1"));
        // Index 3 is the photo row. Its message is the block_intruder_for_app string filled with
        // the app label "Chat".
        View photo = list.getChildAt(3);
        assertEquals(intruders.getString(R.string.block_intruder_for_app, "Chat"),
                ((TextView) photo.findViewById(R.id.intruder_block_message_it)).getText().toString());
        photo.findViewById(R.id.intruder_image).performClick();
        Intent viewer = next(intruders, IntruderViewerActivity.class);
        // The viewer's "intruder" extra carries the entity. Its image path must be the saved file.
        IntruderEntity shown = (IntruderEntity) viewer.getSerializableExtra("intruder");
        assertEquals(photos[0].getAbsolutePath(), new File(shown.imagePath).getAbsolutePath());
        TextView caption = (TextView) start(viewer).findViewById(R.id.intruder_date);
        // The caption starts with the app label followed by two spaces.
        assertTrue(caption.getText().toString().startsWith("Chat  "));
    }

    @Test
    public void captureSwitchedOffInTheSettingsTakesNoPhoto() throws Exception {
        // False switches capture off, so no try triggers the camera.
        setting("_setting_intruder_", false);
        MySurfaceView camera = wrongPatterns(1); // slot 0: the first wrong try
        Thread.sleep(300);
        idle(1000);
        // The surface never opened a camera, and the photo directory is either missing (list
        // returns null) or empty.
        assertNull(camera.camera);
        String[] photos = new File(Configure.dataDir + "ic/").list();
        assertTrue(photos == null || photos.length == 0);
    }

    /** Changes one of the intruder settings the way its screen does. */
    void setting(String key, Object value) {
        // setup() runs the full lifecycle, and the idle lets the preference fragment attach before
        // it is looked up.
        IntruderSettingActivity settings = Robolectric.buildActivity(IntruderSettingActivity.class).setup().get();
        idle(0);
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_container);
        android.preference.Preference preference = fragment.findPreference(key);
        // The change only counts if the listener accepts it by returning true.
        assertTrue(preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value));
    }

    /** Opens the locked app and draws a wrong pattern on its lock the given number of times. */
    MySurfaceView wrongPatterns(int times) {
        // Reporting the chat app as the foreground package makes the guarding service show its
        // lock overlay, which the idle lets appear.
        ApplockService.onForegroundPackage(app, CHAT);
        idle(100);
        ViewGroup overlay = overlay();
        for (int i = 0; i < times; i++) {
            draw(overlay.findViewWithTag("lpv_lock"), 0, 3, 6, 7);
            // 600 ms of looper time passes between tries, so each wrong pattern is handled before
            // the next one is drawn.
            idle(600);
        }
        return (MySurfaceView) overlay.findViewById(R.id.surface);
    }
}
