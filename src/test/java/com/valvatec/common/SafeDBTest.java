/*
 * Checks that SafeDB values, and values in the SInt, SBoolean and SString wrappers, survive a
 * fresh SafeDB.init, which these tests use as a reload. Each test starts the queued event executor
 * before SafeDB. flush lets SafeDB's one-second delay run out on the main looper, then queues a
 * marker task and waits until the queue reaches it, which means the save queued earlier has run.
 * The first test also leaves an unfinished AtomicFile write on the backing file _i__. The second
 * races a change against the rewrite of that file.
 */
package com.valvatec.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valvatec.common.async.QueueEvent;
import com.valvatec.common.atom.AtomicFile;
import com.valvatec.common.datatype.SBoolean;
import com.valvatec.common.datatype.SInt;
import com.valvatec.common.datatype.SString;
import com.valvatec.lock.di.QueuedEventExecutorModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafeDBTest {

    @Test
    public void valuesSurviveReloadAndAnUnfinishedWrite() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        QueuedEventExecutorModule.init(context);
        SafeDB.init(context, new Handler(Looper.getMainLooper()));
        SafeDB db = SafeDB.getInstance();
        // 1L << 40 is 1099511627776, far above the int range, so the value survives only if it is
        // stored as a full long.
        db.putLong("long", 1L << 40).putFloat("float", 2.5f).putInt("int", 3);
        new SInt("_count_", 0).setValue(7);
        new SBoolean("_flag_", false).setValue(true);
        // The accented character checks that strings round-trip through the file without losing
        // their encoding.
        new SString("_text_", "").setValue("h\u00e9llo");

        flush();

        // a write that dies before it is finished leaves the saved file as it was
        RandomAccessFile unfinished = new AtomicFile(new File(context.getFilesDir(), "_i__")).startWrite();
        // startWrite is closed without being finished, so re-initialising must still read the
        // values flushed above.
        unfinished.writeInt(99);
        unfinished.close();

        SafeDB.init(context, new Handler(Looper.getMainLooper()));
        assertEquals(1L << 40, (long) SafeDB.getInstance().longValues.get("long"));
        assertEquals(2.5f, SafeDB.getInstance().floatValues.get("float"), 0f);
        assertEquals(3, SafeDB.getInstance().getInt("int", 0));
        assertEquals(7, (int) new SInt("_count_", 0).getValue());
        assertTrue(new SBoolean("_flag_", false).getValue());
        assertEquals("h\u00e9llo", new SString("_text_", "").getValue());
    }

    @Test
    public void aChangeMadeWhileItsFileIsWrittenIsSavedByTheNextFlush() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        QueuedEventExecutorModule.init(context);
        SafeDB.init(context, new Handler(Looper.getMainLooper()));
        SafeDB.getInstance().putInt("n", 0);
        flush();
        File backup = new File(context.getFilesDir(), "_i__.bak"); // there while the file is rewritten
        // Twenty rounds, for example i = 3. The value 5 is put and the clock advanced a second so
        // its save starts, then the loop spins up to one second waiting for the backup file. Then
        // 6 is put while the write may still run, and after flush and reload the value must be 6.
        for (int i = 1; i <= 20; i++) {
            SafeDB.getInstance().putInt("n", 2 * i - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (long end = System.nanoTime() + 1_000_000_000L; !backup.exists() && System.nanoTime() < end; ) { }
            SafeDB.getInstance().putInt("n", 2 * i);
            flush();
            SafeDB.init(context, new Handler(Looper.getMainLooper()));
            assertEquals(2 * i, SafeDB.getInstance().getInt("n", 0));
        }
    }

    /** Lets the one-second quiet period pass, then waits for the queue to run the save. */
    static void flush() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CountDownLatch saved = new CountDownLatch(1);
        new QueueEvent(saved::countDown).async(); // the queue runs its tasks in order
        // At most 500 rounds of 10 ms, about five seconds, idling the main looper each time. The
        // loop returns without failing if the latch never drops.
        for (int i = 0; i < 500 && saved.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
