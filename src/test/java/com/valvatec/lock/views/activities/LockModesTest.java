/*
 * Robolectric tests of lock modes across ModeListActivity, CreateNewModeActivity,
 * SwitchModeActivity and AppLockActivity. Each test is checked against ModeAPI's current mode, and
 * one also against a freshly reloaded ModeMaster. Before each test the files in the directory
 * ModeEntity holds are deleted, so a test starts from only the Default mode. Modes and apps load
 * off the main thread, so waitFor polls a condition, sleeping and draining the main looper between
 * tries. row builds a list row from the shared static adapter, and tap scrolls a RecyclerView to a
 * package's row and clicks its view holder.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.valvatec.applock.R;
import com.valvatec.data.Configure;
import com.valvatec.data.Preference;
import com.valvatec.data.lock.ModeEntity;
import com.valvatec.data.lock.ModeMaster;
import com.valvatec.domain.lock.ModeAPI;
import com.valvatec.lock.views.adapters.AppLockListAdapter;
import com.valvatec.lock.views.adapters.ModeListAdapter;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Lock modes: create, switch (list and home-screen shortcut), delete. */
@RunWith(RobolectricTestRunner.class)
public class LockModesTest {
    /**
     * Package names the tests install through FirstRunUnlockTest.install and then expect in mode
     * entries.
     */
    static final String CHAT = "com.example.chat", MAPS = "com.example.maps";

    @Before
    public void noModesYet() throws Exception {
        // ModeEntity keeps the first test's directory (static final); the marker file follows it.
        Field dir = ModeEntity.class.getDeclaredField("modesDir");
        dir.setAccessible(true);
        Configure.modesPath = (String) dir.get(null);
        // mkdirs runs first because listFiles returns null for a directory that does not exist
        // yet, which would make the loop below throw.
        new File(Configure.modesPath).mkdirs();
        // Deleting every file here removes modes saved by earlier tests.
        for (File f : new File(Configure.modesPath).listFiles()) f.delete();
    }

    @Test
    public void newModeWithTwoAppsSwitchedToLocksThemOnTheAppScreenAndForTheGuard() throws Exception {
        FirstRunUnlockTest.install(CHAT, "Chat");
        FirstRunUnlockTest.install(MAPS, "Maps");
        ActivityController<ModeListActivity> listCtl = Robolectric.buildActivity(ModeListActivity.class).setup();
        final ModeListActivity list = listCtl.get();
        waitFor(() -> ModeListActivity.adapter.getCount() == 1); // Default
        list.findViewById(R.id.addmode).performClick();
        // The intent the add button started is used to build the create screen, as the system
        // would launch it.
        CreateNewModeActivity create = Robolectric.buildActivity(CreateNewModeActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        final RecyclerView apps = (RecyclerView) create.findViewById(R.id.applock_listview);
        // Tapping waits until the adapter holds more than three items, so the app rows for CHAT
        // and MAPS are loaded.
        waitFor(() -> apps.getAdapter().getItemCount() > 3);
        tap(apps, CHAT);
        tap(apps, MAPS);
        ((EditText) create.findViewById(R.id.name)).setText("Away"); // sorts before Default: row 0
        create.findViewById(R.id.ok).performClick();
        // Pressing OK with a name and two picked apps finishes the create screen.
        assertTrue(create.isFinishing());

        // Pausing and resuming the list makes it reload, which picks up the new mode; the count
        // goes from 1 to 2.
        listCtl.pause().resume();
        waitFor(() -> ModeListActivity.adapter.getCount() == 2);
        assertEquals("Away", ((ModeEntity) ModeListActivity.modes.get(0)).name);
        ((ListView) list.findViewById(R.id.listview_mode_id)).performItemClick(null, 0, 0);

        ModeEntity current = ModeAPI.getInstance().getCurrentMode(); // what the guard looks up
        assertEquals("Away", current.name);
        // The mode's entries are keyed by package name and hold exactly the two tapped apps.
        assertEquals(new HashSet<>(Arrays.asList(CHAT, MAPS)), current.getEntries().keySet());
        final RecyclerView locked = (RecyclerView) Robolectric.buildActivity(AppLockActivity.class)
                .setup().get().findViewById(R.id.applock_listview);
        waitFor(() -> locked.getAdapter() != null && locked.getAdapter().getItemCount() > 3);
        AppLockListAdapter adapter = (AppLockListAdapter) locked.getAdapter();
        // Rows of view type 2 are app rows; each one's locked flag must equal whether the current
        // mode holds its package, and the package name is the failure message.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == 2)
                assertEquals(adapter.getEntry(i).packageName, current.getEntries().containsKey(adapter.getEntry(i).packageName), adapter.getEntry(i).locked);
        }
    }

    @Test
    public void shortcutSwitchesToItsModeAfterTheRightPin() throws Exception {
        // Config 1 with "1234" stored under slot 1 makes the shortcut's lock page accept those
        // four digits.
        Preference.setConfigInt(1);
        Preference.setConfigString(1, "1234");
        ModeEntity work = new ModeEntity("Work");
        work.getEntries().put(CHAT, true);
        ModeAPI.getInstance().addMode(work);
        ModeListActivity list = Robolectric.buildActivity(ModeListActivity.class).setup().get();
        waitFor(() -> ModeListActivity.adapter.getCount() == 2);
        row(list, 1).findViewById(R.id.mode_shortcut).performClick(); // Default, Work
        // The shortcut is created by broadcast; the last intent sent carries its launch intent
        // under EXTRA_SHORTCUT_INTENT.
        ArrayList<Intent> sent = new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents());
        Intent shortcut = sent.get(sent.size() - 1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(SwitchModeActivity.class.getName(), shortcut.getComponent().getClassName());

        // The shortcut's intent is launched as the home screen would launch it.
        SwitchModeActivity lock = Robolectric.buildActivity(SwitchModeActivity.class, shortcut).setup().get();
        idle(0);
        View page = lock.getWindow().getDecorView();
        // The digit buttons are found by the tags "button" followed by the digit, pressed in
        // order.
        for (char c : "1234".toCharArray()) page.findViewWithTag("button" + c).performClick();
        idle(0);
        assertTrue(lock.isFinishing());
        assertEquals("Work", ModeAPI.getInstance().getCurrentMode().name);
        ModeMaster stored = new ModeMaster(); // after a restart too, and nothing was removed
        // reload reads the stored modes from disk; Default and Work give a count of 2.
        stored.reload();
        assertEquals("Work", stored.current.name);
        assertTrue(stored.current.getEntries().containsKey(CHAT));
        assertEquals(2, stored.modes.size());
    }

    @Test
    public void deleteAfterTheDialogRemovesTheModeAndKeepsTheCurrentOne() throws Exception {
        ModeAPI.getInstance().addMode(new ModeEntity("Home"));
        ModeAPI.getInstance().addMode(new ModeEntity("Work"));
        // switchMode receives a new entity that only shares the name "Home" with the stored one.
        ModeAPI.getInstance().switchMode(new ModeEntity("Home"));
        ModeListActivity list = Robolectric.buildActivity(ModeListActivity.class).setup().get();
        waitFor(() -> ModeListActivity.adapter.getCount() == 3);
        // Three rows sort as Default, Home, Work, so row 1 is Home.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.mode_delete).getVisibility()); // Home, current
        // Row 2 is Work; its delete button opens a confirmation dialog, and the positive button
        // performs the delete.
        row(list, 2).findViewById(R.id.mode_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ModeListActivity.adapter.getCount() == 2);
        // With Work gone, the rows are Default and Home, so Home stays at index 1.
        assertEquals("Home", ((ModeEntity) ModeListActivity.modes.get(1)).name);
        assertEquals("Home", ModeAPI.getInstance().getCurrentMode().name);
        assertFalse(ModeAPI.getInstance().containsMode("Work"));

        ((ListView) list.findViewById(R.id.listview_mode_id)).performItemClick(null, 1, 1); // Home again
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.mode_delete).getVisibility()); // still current
    }

    /**
     * A new view is built on each call, so it reflects the adapter's state at that moment and not
     * a stale recycled row.
     */
    static View row(ModeListActivity list, int position) {
        return ModeListActivity.adapter.getView(position, null, (ListView) list.findViewById(R.id.listview_mode_id));
    }

    static void tap(RecyclerView apps, String packageName) {
        ModeListAdapter adapter = (ModeListAdapter) apps.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Only rows of view type 2 carry an entity with a package name, so other rows are
            // skipped.
            if (adapter.getItemViewType(i) == 2 && adapter.getEntity(i).packageName.equals(packageName)) {
                // Scrolling and then idling lays the row out; without that,
                // findViewHolderForAdapterPosition can return null for an off-screen position.
                apps.scrollToPosition(i);
                idle(0);
                apps.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError(packageName + " not listed");
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 100 tries of 20 ms each, about two seconds; the final assertTrue fails if the
        // condition never became true.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(20); // modes and apps load on the bus's own thread
            idle(0);
        }
        assertTrue(done.call());
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
