/*
 * Tests the document vault from end to end. CommonFileActivity browses Configure.rootDir and hides
 * the files of a picked folder, SafeFileActivity lists hidden folders, and SafeFileListActivity
 * lists and restores their files. Hiding and restoring only start an intent to HandleFileService,
 * so runService finds that intent among the app's started services and runs it in place. Lists
 * fill from background work, so settle pumps the main looper and sleeps until a named row appears,
 * and row reads each row's file name by asking the adapter for a new view.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvatec.applock.R;
import com.valvatec.data.Configure;
import com.valvatec.lock.misc.HandleFileService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Document vault: hide files from the browser, find them in the vault, restore them. */
@RunWith(RobolectricTestRunner.class)
public class DocumentVaultTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication(); // TestBaseApp: BaseApp set up the storage
    }

    @Test
    public void hideTwoFilesThenRestoreThem() throws Exception {
        // The files are made under the root the browser opens on, so Docs is one of its rows.
        File docs = new File(Configure.rootDir, "Docs");
        docs.mkdirs();
        File a = new File(docs, "a.txt"), b = new File(docs, "b.txt");
        Files.write(a.toPath(), "first file".getBytes());
        Files.write(b.toPath(), "second file, longer".getBytes());

        // Browse the storage root, pick the Docs folder (its files) and hide.
        Activity browser = Robolectric.buildActivity(CommonFileActivity.class,
                new Intent(app, CommonFileActivity.class).putExtra("_is_safe_", false)).setup().get();
        // Waits for the Docs row; long-clicking it selects the folder, and the action button
        // (_is_safe_ false, so hide) acts on its files.
        ListView list = settle(browser, "Docs");
        longClick(list, row(list, "Docs"));
        click(browser, R.id.commontaction);
        // The files move only when the queued service intent is run.
        runService();
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertEquals(-1, row(settle(browser, null), "Docs")); // an emptied folder isn't listed

        // The vault lists the folder; its screen lists both files.
        Activity vault = Robolectric.buildActivity(SafeFileActivity.class).setup().get();
        list = settle(vault, "Docs");
        // Clicking the folder row starts SafeFileListActivity, whose intent is then taken from the
        // vault's started activities.
        list.performItemClick(null, row(list, "Docs"), 0);
        Activity folder = Robolectric.buildActivity(SafeFileListActivity.class,
                shadowOf(vault).getNextStartedActivity()).setup().get();
        // Waiting for b.txt and then looking up a.txt checks that both files are listed, in either
        // order.
        list = settle(folder, "b.txt");
        assertTrue(row(list, "a.txt") >= 0);

        // Picking a file and dropping it again leaves restore disabled.
        longClick(list, 0);
        assertTrue(folder.findViewById(R.id.commontaction).isEnabled());
        longClick(list, 0);
        assertFalse(folder.findViewById(R.id.commontaction).isEnabled());

        // Selecting both rows and restoring brings each file back with its original bytes.
        longClick(list, 0);
        longClick(list, 1);
        click(folder, R.id.commontaction);
        runService();
        assertArrayEquals("first file".getBytes(), Files.readAllBytes(a.toPath()));
        assertArrayEquals("second file, longer".getBytes(), Files.readAllBytes(b.toPath()));
        // Lets the list reload after the restore so the activity sees its folder is empty.
        settle(folder, null);
        assertTrue(folder.isFinishing()); // the emptied vault folder closes
    }

    @Test
    public void backClimbsToTheRootThenLeaves() throws Exception {
        // Two levels, Docs and Inner, so back has to step up once before it can leave.
        new File(Configure.rootDir, "Docs/Inner").mkdirs();
        Files.write(new File(Configure.rootDir, "Docs/Inner/x.txt").toPath(), "x".getBytes());
        Activity browser = Robolectric.buildActivity(CommonFileActivity.class).setup().get();
        ListView list = settle(browser, "Docs");
        list.performItemClick(null, row(list, "Docs"), 0);
        settle(browser, "Inner");
        // The first back, from Inner, returns to Docs without finishing; the second, at the root,
        // finishes the activity.
        browser.onBackPressed();
        assertFalse(browser.isFinishing());
        settle(browser, "Docs");
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    /** Runs the vault work HandleFileService was asked for, as the system would. */
    private void runService() {
        Intent work = shadowOf(app).getNextStartedService(); // BaseApp starts its services first
        // Skips every other started service until the one for HandleFileService; a built
        // IntentService then runs that intent at once through handleIntent.
        while (!HandleFileService.class.getName().equals(work.getComponent().getClassName())) {
            work = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildIntentService(HandleFileService.class, work).create().handleIntent();
    }

    /** Lets the bus's background work and the main looper run until a row (if any) shows. */
    private ListView settle(Activity activity, String name) {
        ListView list = activity.findViewById(R.id.common_file_list);
        // Runs up to 100 rounds of idle plus a 20 ms sleep, about two seconds. At least 12 idles
        // always run, so results posted a little late still arrive, and with name null it only
        // waits those rounds.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (i > 10 && (name == null || row(list, name) >= 0)) break;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return list;
    }

    private static int row(ListView list, String name) {
        // A list with no adapter yet counts as not found.
        if (list.getAdapter() == null) return -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convert view builds each row anew, so rows off screen are
            // checked as well.
            TextView text = list.getAdapter().getView(i, null, list).findViewById(R.id.common_file_name);
            if (name.contentEquals(text.getText())) return i;
        }
        return -1;
    }

    private static void longClick(ListView list, int position) {
        // Calls the listener directly with null for the view and the position as the id, then
        // drains the looper so the activity has reacted.
        AdapterView.OnItemLongClickListener listener = list.getOnItemLongClickListener();
        listener.onItemLongClick(list, null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        // Clicks, then drains the main looper so the work the click posted has run.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
