/*
 * Exercises the app list in AppLockActivity's AppFragment with two fake installed apps: locking
 * rows by tapping, searching, unlocking all, and taps that race the list's loading and redraw.
 * Lists and icons load on other threads, so tests poll with short real sleeps and looper idling.
 * waitForApps watches for the fragment's appList field to be replaced. Saved state is checked by
 * loading a fresh ModeMaster after idling past the one-second save delay.
 */
package com.valvatec.lock.views.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.valvatec.applock.R;
import com.valvatec.data.Preference;
import com.valvatec.data.lock.ModeMaster;
import com.valvatec.lock.views.activities.AppLockActivity;
import com.valvatec.lock.views.activities.FirstRunUnlockTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

/** Choosing locked apps: AppLockActivity's AppFragment, saved in the current mode. */
@RunWith(RobolectricTestRunner.class)
public class AppFragmentTest {
    /**
     * Both packages are installed before each test.
     */
    static final String CHAT = "com.example.chat", MAPS = "com.example.maps";
    /**
     * Set by open(), or directly by the loading race test.
     */
    AppFragment fragment;

    @Before
    public void twoInstalledApps() {
        FirstRunUnlockTest.install(CHAT, "Chat");
        FirstRunUnlockTest.install(MAPS, "Maps");
    }

    @Test
    public void tappingAppsLocksThemInTheCurrentModeAcrossARestart() throws Exception {
        open();
        // group 0 starts with the lock-screen entry (no recommended app is installed)
        assertEquals("com.app.lock.screen", fragment.adapter.getEntry(1).packageName);
        // Position 0 is the group header, so position 1 is the lock-screen entry.
        tap(1);
        tap(positionOf(CHAT));
        assertTrue(fragment.adapter.getEntry(positionOf(CHAT)).locked);
        // Chat has the default icon, an adaptive drawable, not a bitmap: its row shows it all the same
        ImageView icon = (ImageView) row(positionOf(CHAT)).findViewById(R.id.applock_app_icon);
        // Makes up to 100 polls, 20 ms apart, for the icon to be set.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(20); // icons load on AppAPI's own thread
            idle(0);
        }
        assertNotNull(icon.getDrawable());
        idle(1100); // saved a second after the last tap

        // A fresh store read back from storage, not the fragment's copy in memory.
        ModeMaster store = new ModeMaster();
        store.reload();
        assertTrue(store.current.getEntries().containsKey(CHAT));
        assertTrue(store.current.getEntries().containsKey("com.app.lock.screen"));
        assertFalse(store.current.getEntries().containsKey(MAPS));
        // Locking the lock-screen entry also sets the lock_screen preference.
        assertTrue(Preference.getPrefs().getBoolean("lock_screen", false));
    }

    @Test
    public void searchIgnoresCaseAndUnlockAllUnlocksEveryApp() throws Exception {
        // Chat is saved as locked before the screen opens, so the list loads it locked.
        ModeMaster store = new ModeMaster();
        store.reload();
        store.current.getEntries().put(CHAT, true);
        store.current.save();
        open();
        assertTrue(fragment.adapter.getEntry(positionOf(CHAT)).locked);

        // An upper-case query still matches Maps.
        fragment.onQueryTextChange("MA");
        // three headers (empty groups keep theirs) and Maps
        assertEquals(4, fragment.adapter.getItemCount());
        assertEquals(MAPS, fragment.adapter.getEntry(3).packageName);

        // Selects the unlock-all item directly, not through a menu click.
        fragment.onOptionsItemSelected(fragment.unlockItem);
        waitForApps();
        idle(1100);
        assertFalse(fragment.adapter.getEntry(positionOf(CHAT)).locked);
        store = new ModeMaster();
        store.reload();
        assertFalse(store.current.getEntries().containsKey(CHAT));
    }

    @Test
    public void searchTypedWhileTheListLoadsAndASecondTapBeforeTheListIsRedrawn() throws Exception {
        // Stops short of postResume, so the query below arrives while the app list is still
        // loading.
        ActivityController<AppLockActivity> screen = Robolectric.buildActivity(AppLockActivity.class).create().start().resume();
        fragment = (AppFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        fragment.onQueryTextChange("CH"); // the apps are still loading
        screen.postResume().visible();
        waitForApps();

        View chat = row(positionOf(CHAT));
        boolean locked = fragment.adapter.getEntry(positionOf(CHAT)).locked;
        chat.performClick();
        chat.performClick(); // before the next layout pass: not counted
        // The two clicks add up to a single change of state.
        assertEquals(!locked, fragment.adapter.getEntry(positionOf(CHAT)).locked);
    }

    void open() throws Exception {
        AppLockActivity activity = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        fragment = (AppFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitForApps();
    }

    void waitForApps() throws Exception {
        // Compares by identity: it waits for the field to point at a new list, for at most 100
        // rounds of 20 ms. If the list is never replaced, it returns without failing.
        ArrayList shown = fragment.appList;
        for (int i = 0; i < 100 && fragment.appList == shown; i++) {
            Thread.sleep(20); // modes and apps load on the bus's own thread
            idle(0);
        }
    }

    int positionOf(String packageName) {
        for (int i = 0; i < fragment.adapter.getItemCount(); i++) {
            // Type 2 rows are app entries; headers are skipped. A package that is not listed
            // raises AssertionError.
            if (fragment.adapter.getItemViewType(i) == 2 && fragment.adapter.getEntry(i).packageName.equals(packageName)) return i;
        }
        throw new AssertionError(packageName + " not listed");
    }

    void tap(int position) {
        row(position).performClick();
    }

    View row(int position) {
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.applock_listview);
        // Scrolls and idles so the row is laid out before its holder is looked up.
        list.scrollToPosition(position);
        idle(0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
