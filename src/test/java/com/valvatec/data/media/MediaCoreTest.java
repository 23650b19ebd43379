package com.valvatec.data.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Hides files into the vault of the native library "core" and restores them (needs
 * -Djava.library.path pointing at libcore.so). It runs under Robolectric although it needs no
 * Android: a JVM lets one class loader only load libcore.so, so this test shares the sandbox
 * class loader of the other tests instead of loading it in the plain one first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaCoreTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String root;

    @Before
    public void setUp() {
        root = tmp.getRoot().getAbsolutePath() + "/";
        MediaCore.i(root);
        for (String dir : MediaCore.p()) {
            new File(dir).mkdirs();
        }
    }

    private File newFile(String name, int size) throws Exception {
        File file = new File(root + "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        Files.write(file.toPath(), data);
        file.setLastModified(1500000000000L);
        return file;
    }

    @Test
    public void hideAndRestoreByteForByte() throws Exception {
        File file = newFile("IMG_1.jpg", 300000);
        String path = file.getAbsolutePath();
        byte[] original = Files.readAllBytes(file.toPath());

        assertTrue(MediaCore.en(path, (byte) 0));
        assertEquals(0, MediaCore.e());
        assertFalse(file.exists());

        // The hidden file sits in p(2), is not the plain file, and tells its type and path.
        File hidden = new File(MediaCore.sj(path, false));
        assertEquals(new File(MediaCore.p(2)), hidden.getParentFile());
        assertEquals(hidden, new File(MediaCore.sj(path)));
        byte[] stored = Files.readAllBytes(hidden.toPath());
        assertFalse(Arrays.equals(original, Arrays.copyOfRange(stored, stored.length - original.length, stored.length)));
        assertEquals((char) 0 + path, MediaCore.fi(hidden.getAbsolutePath()));
        assertEquals(new File(MediaCore.p(1)), new File(MediaCore.sj(path, true)).getParentFile());

        // A viewer gets a plain copy, which release removes.
        File view = new File(MediaCore.pr(path, true));
        assertArrayEquals(original, Files.readAllBytes(view.toPath()));
        assertEquals(view.getAbsolutePath(), MediaCore.pr(path, true));
        MediaCore.pr(path, false);
        assertFalse(view.exists());

        assertTrue(MediaCore.de(path));
        assertArrayEquals(original, Files.readAllBytes(file.toPath()));
        assertEquals(1500000000000L, file.lastModified());
        assertFalse(hidden.exists());
    }

    @Test
    public void keepsTypeAndEmptyFiles() throws Exception {
        File file = newFile("empty.txt", 0);
        String path = file.getAbsolutePath();
        assertTrue(MediaCore.en(path, (byte) 2));
        assertEquals((char) 2 + path, MediaCore.fi(MediaCore.sj(path, false)));
        assertTrue(MediaCore.de(path));
        assertEquals(0, file.length());
    }

    @Test
    public void restoreToAnotherPathAndMove() throws Exception {
        File file = newFile("VID_1.mp4", 70000);
        String path = file.getAbsolutePath();
        byte[] original = Files.readAllBytes(file.toPath());
        assertTrue(MediaCore.en(path, (byte) 1));
        String dest = root + "restored/VID_1.mp4";
        assertTrue(MediaCore.dd(path, dest));
        assertArrayEquals(original, Files.readAllBytes(new File(dest).toPath()));

        String moved = root + "moved/VID_1.mp4";
        assertTrue(MediaCore.m(dest, moved));
        assertFalse(new File(dest).exists());
        assertArrayEquals(original, Files.readAllBytes(new File(moved).toPath()));
    }

    @Test
    public void failuresLeaveFilesAlone() throws Exception {
        File file = newFile("IMG_2.jpg", 1000);
        String path = file.getAbsolutePath();
        byte[] original = Files.readAllBytes(file.toPath());

        // Restoring what was never hidden, and hiding what does not exist, fail with an error code.
        assertFalse(MediaCore.de(root + "none.jpg"));
        assertNotEquals(0, MediaCore.e());
        assertFalse(MediaCore.en(root + "none.jpg", (byte) 0));
        assertNotEquals(0, MediaCore.e());

        // A path already hidden is not hidden again over the first one.
        assertTrue(MediaCore.en(path, (byte) 0));
        File again = newFile("IMG_2.jpg", 10);
        assertFalse(MediaCore.en(path, (byte) 0));
        assertTrue(again.exists());

        // Restoring onto an existing file fails and keeps the hidden copy.
        assertFalse(MediaCore.de(path));
        assertEquals(10, again.length());
        assertTrue(again.delete());
        assertTrue(MediaCore.de(path));
        assertArrayEquals(original, Files.readAllBytes(file.toPath()));

        // A file that is not a hidden one has no vault info.
        assertEquals(null, MediaCore.fi(path));
    }
}
