/*
 * Robolectric tests of the photo and video vault: hiding device folders and picked files, viewing
 * and restoring them from the vault, and empty states. A Store provider registered under "media"
 * keeps images and video tables in an in-memory SQLite database. The Scanner shadow inserts every
 * scanned path into it, so row counts drop after a hide and return after a restore. open and back
 * keep a stack of activity controllers, stopping the screen below and restarting it, as a back
 * stack does. Hide and restore jobs leave the screens as started-service intents to
 * HandleFileService; runFileService takes the next one, runs the service and polls until the
 * expected file state holds.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.valvatec.applock.R;
import com.valvatec.data.media.MediaCore;
import com.valvatec.lock.misc.HandleFileService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

/**
 * The photo and video vault from its screens, on a MediaStore held by a small provider and a
 * media scanner that adds what it scans to it (the host's parts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaVaultTest.Scanner.class)
public class MediaVaultTest {
    /**
     * Controllers of the open screens, top first; open pushes onto it and back pops from it.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private Application app;
    private File root;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Test files are laid out under Robolectric's external storage directory.
        root = Environment.getExternalStorageDirectory();
        // Registering Store under the "media" authority sends resolver calls on MediaStore URIs to
        // it.
        Robolectric.buildContentProvider(Store.class).create("media");
    }

    @Test
    public void hideViewAndRestorePhotosAndVideo() throws Exception {
        File p1 = put("DCIM/Camera/IMG_1.jpg"), p2 = put("DCIM/Camera/IMG_2.jpg"), v = put("Movies/VID_1.mp4");
        // The original bytes are kept to compare against the files after restore.
        byte[] b1 = Files.readAllBytes(p1.toPath()), b2 = Files.readAllBytes(p2.toPath()), bv = Files.readAllBytes(v.toPath());

        PicturePreviewActivity preview = hidePhotos();
        // Hiding deletes both originals and finishes the preview.
        runFileService(() -> !p1.exists() && !p2.exists() && preview.isFinishing());
        // The first back closes the preview; the next closes the device folder screen.
        back();
        back();

        hideVideos();
        runFileService(() -> !v.exists());
        // The hides removed the rows too: both tables count zero.
        assertEquals(0, count(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) + count(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        back();

        // The photo vault lists the folder; its preview opens the viewer on a plain copy.
        MediaActivity photoVault = vault(false);
        // Position 0 is the vault's single photo folder.
        grid(photoVault).performItemClick(null, 0, 0);
        PicturePreviewActivity safe = open(PicturePreviewActivity.class, shadowOf(photoVault).getNextStartedActivity());
        // The vault folder holds the two hidden photos.
        waitFor(() -> safe.folder != null && safe.folder.size() == 2);
        ((GridView) safe.findViewById(R.id.picture_gridview)).performItemClick(null, 0, 0);
        PhotoViewerActivity viewer = open(PhotoViewerActivity.class, shadowOf(safe).getNextStartedActivity());
        waitFor(() -> viewer.currentFile != null);
        assertEquals(2, viewer.viewPager.getAdapter().getCount());
        assertEquals(viewer.currentFile.name, viewer.toolbar.getTitle().toString());
        // The file at the path MediaCore.pr gives for the viewer's current file must hold the
        // original bytes; the current file's name picks which original to compare with.
        File shown = new File(MediaCore.pr(viewer.currentFile.path, true));
        assertArrayEquals(viewer.currentFile.name.equals("IMG_1.jpg") ? b1 : b2, Files.readAllBytes(shown.toPath()));
        back();

        // Restore: both photos picked in the vault preview, then the video's whole vault folder.
        GridView files = (GridView) safe.findViewById(R.id.picture_gridview);
        // The long press starts selection on cell 0, and the click that follows adds cell 1.
        files.getOnItemLongClickListener().onItemLongClick(files, files.getChildAt(0), 0, 0);
        files.performItemClick(files.getChildAt(1), 1, 1);
        act(safe);
        runFileService(() -> p1.exists() && p2.exists() && safe.isFinishing());
        back();
        back();
        MediaActivity videoVault = vault(true);
        View restore = videoVault.findViewById(R.id.action);
        // A long press on position 0 picks the vault's single video folder.
        grid(videoVault).getOnItemLongClickListener().onItemLongClick(null, null, 0, 0);
        // Home and back: the list reloads and shows nothing picked, so nothing is to restore.
        screens.peek().pause().stop().restart().start().resume();
        waitFor(() -> !restore.isEnabled());
        // The folder is picked again after the reload, so restore acts on it.
        grid(videoVault).getOnItemLongClickListener().onItemLongClick(null, null, 0, 0);
        restore.performClick();
        runFileService(() -> v.exists());
        assertArrayEquals(b1, Files.readAllBytes(p1.toPath()));
        assertArrayEquals(b2, Files.readAllBytes(p2.toPath()));
        assertArrayEquals(bv, Files.readAllBytes(v.toPath()));
        // Restored files pass through the Scanner shadow back into Store: two images and one video
        // make 3.
        assertEquals(3, count(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) + count(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
    }

    @Test
    public void aHideStartedWhileAnotherRunsIsDoneWithItsProgressShown() throws Exception {
        File p1 = put("DCIM/Camera/IMG_1.jpg"), p2 = put("DCIM/Camera/IMG_2.jpg"), v = put("Movies/VID_1.mp4");
        hidePhotos();
        // The photos' job intent is taken before the video's is queued, so the two can be started
        // in order on one service.
        Intent first = nextFileService();
        hideVideos();

        // The video's job waits behind the photos' one; the main thread then runs what both posted.
        ServiceController<HandleFileService> service = Robolectric.buildService(HandleFileService.class, first)
                .create().startCommand(0, 1);
        // Start id 2 is given while the first job may still be running.
        service.withIntent(nextFileService()).startCommand(0, 2);
        // Waits up to about ten seconds for stopSelf with id 2, which marks the second job done.
        for (int i = 0; i < 1000 && shadowOf(service.get()).getStopSelfId() != 2; i++) Thread.sleep(10);
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        HashSet<String> shown = new HashSet<>();
        // Tasks run one at a time and notification 1 is sampled after each, because each post
        // replaces the text seen before.
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Notification n = shadowOf(notes).getNotification(1);
            if (n != null) shown.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        assertTrue(!p1.exists() && !p2.exists() && !v.exists());
        assertTrue(shown.toString(), shown.contains("2/2") && shown.contains("1/1")); // photos, video
    }

    @Test
    public void previewHidesThePickedFilesOnly() throws Exception {
        // Six files in one folder: three named IMG and three named PIC, for the search step below.
        for (String name : new String[] {"IMG_1", "IMG_2", "IMG_3", "PIC_1", "PIC_2", "PIC_3"}) {
            put("DCIM/Camera/" + name + ".jpg");
        }
        PicturePreviewActivity preview = devicePreview(6);
        GridView cells = (GridView) preview.findViewById(R.id.picture_gridview);

        // A file looked at in the viewer, then picked back in the preview, is hidden.
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        open(PhotoViewerActivity.class, shadowOf(preview).getNextStartedActivity());
        back();
        // Returning from the viewer shows a progress dialog; picking waits until it closes.
        waitFor(() -> !preview.progressDialog.isShowing());
        // The file at index 0 is recorded before it is hidden, since the folder list changes
        // afterwards.
        File first = new File(preview.folder.getFile(0).path);
        preview.enterSelectionMode();
        // In selection mode a click on cell 0 picks it.
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        act(preview);
        runFileService(() -> !preview.progressDialog.isShowing());
        assertFalse(first.exists());

        // Select all over a search's results takes just the files found.
        preview.searchItem.expandActionView();
        ((SearchView) preview.searchItem.getActionView()).setQuery("PIC", false);
        shadowOf(Looper.getMainLooper()).idle();
        // The long press on the first search result enters selection over the filtered list.
        cells.getOnItemLongClickListener().onItemLongClick(cells, cells.getChildAt(0), 0, 0);
        preview.findViewById(R.id.select_all).performClick();
        act(preview);
        runFileService(() -> !preview.progressDialog.isShowing());
        // All three PIC files are hidden, and the IMG files are not picked by select all.
        for (int i = 1; i <= 3; i++) assertFalse(new File(root, "DCIM/Camera/PIC_" + i + ".jpg").exists());
        // At least two files remain for the last step, which needs one dropped and one hidden.
        assertTrue(preview.folder.size() >= 2);

        // Select all, then one file dropped: only the others are hidden, and no file of an
        // earlier action again.
        int picked = preview.folder.size() - 1;
        File hidden = new File(preview.folder.getFile(0).path), kept = new File(preview.folder.getFile(1).path);
        preview.enterSelectionMode();
        preview.findViewById(R.id.select_all).performClick();
        // Clicking cell 1 after select all drops it from the selection.
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        act(preview);
        ProgressDialog work = preview.progressDialog;
        runFileService(() -> !preview.progressDialog.isShowing());
        assertFalse(hidden.exists());
        assertTrue(kept.exists());
        // The dialog's max equals the count picked now, so no file from an earlier hide is
        // counted.
        assertEquals(picked, work.getMax());
    }

    @Test
    public void hideWithNothingSelectedIsRefused() throws Exception {
        put("DCIM/Camera/IMG_1.jpg");
        // The "isVideo" extra set to false opens the device photo folders.
        NormalMediaActivity photos = open(NormalMediaActivity.class, new Intent().putExtra("isVideo", false));
        waitFor(() -> photos.folders.size() == 1);
        photos.enterEditMode();
        // Edit mode with nothing picked keeps hide disabled.
        assertFalse(photos.hideAction.isEnabled());
        photos.exitEditMode();

        // A picked folder, then the screen left and shown again: the reloaded list has nothing
        // picked, and hide is no longer offered.
        photos.photoGridView.getOnItemLongClickListener().onItemLongClick(photos.photoGridView, null, 0, 0);
        assertTrue(photos.hideAction.isShown() && photos.hideAction.isEnabled());
        // Stop and restart, as on leaving to home and coming back; the reload clears the picked
        // set.
        screens.peek().pause().stop().restart().start().resume();
        waitFor(() -> photos.selectedItems.isEmpty());
        assertFalse(photos.hideAction.isShown() && photos.hideAction.isEnabled());

        photos.photoGridView.performItemClick(null, 0, 0);
        PicturePreviewActivity preview = open(PicturePreviewActivity.class, shadowOf(photos).getNextStartedActivity());
        waitFor(() -> preview.folder != null);
        preview.enterSelectionMode();
        View action = preview.findViewById(R.id.action);
        assertFalse(action.isEnabled());
        action.performClick();
        // Clicking a disabled action queues no HandleFileService job.
        assertNull(nextFileService());
        assertTrue(new File(root, "DCIM/Camera/IMG_1.jpg").exists());
    }

    @Test
    public void withoutAMediaStoreThePhotosScreenSaysItHasNone() throws Exception {
        // Registering null for "media" takes Store away, so media queries come back null.
        ShadowContentResolver.registerProviderInternal("media", null); // storage gone: queries answer null
        NormalMediaActivity photos = open(NormalMediaActivity.class, new Intent().putExtra("isVideo", false));
        waitFor(() -> photos.emptyLin.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anEmptyVaultShowsItsEmptyPage() throws Exception {
        // The "_cplva_ma_iv_" extra is the same one vault passes, set to false here.
        MediaActivity vault = open(MediaActivity.class, new Intent().putExtra("_cplva_ma_iv_", false));
        TextView empty = (TextView) vault.findViewById(R.id.no_foldername_information);
        waitFor(() -> empty.getText().length() > 0);
        assertTrue(vault.findViewById(R.id.empty_lin).isShown());
        assertTrue(ShadowLog.getLogsForTag("EventBus").isEmpty()); // the list came before the menu: no step failed
    }

    private File put(String path) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        // Each file is 4000 bytes plus its path's length, filled by a Random seeded with the
        // path's hash, so files differ and repeat the same bytes each run.
        byte[] data = new byte[4000 + path.length()];
        new Random(path.hashCode()).nextBytes(data);
        Files.write(file.toPath(), data);
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        // A path ending in .mp4 goes to the video table and all others to images, the same rule
        // Scanner uses.
        app.getContentResolver().insert(path.endsWith(".mp4") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Photos: the device folder, then both files picked in its preview and hidden. */
    private PicturePreviewActivity hidePhotos() throws Exception {
        PicturePreviewActivity preview = devicePreview(2);
        preview.enterSelectionMode();
        GridView cells = (GridView) preview.findViewById(R.id.picture_gridview);
        // The two clicks pick cells 0 and 1, the folder's only files.
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        act(preview);
        return preview;
    }

    /** Photos: the device folder opened in its preview, once that holds the given number of files. */
    private PicturePreviewActivity devicePreview(int files) throws Exception {
        NormalMediaActivity photos = open(NormalMediaActivity.class, new Intent().putExtra("isVideo", false));
        waitFor(() -> photos.folders.size() == 1);
        // Position 0 is the only device folder.
        photos.photoGridView.performItemClick(null, 0, 0);
        PicturePreviewActivity preview = open(PicturePreviewActivity.class, shadowOf(photos).getNextStartedActivity());
        waitFor(() -> preview.folder != null && preview.folder.size() == files);
        return preview;
    }

    /** The video: its device folder selected by a long press and hidden. */
    private void hideVideos() throws Exception {
        NormalMediaActivity videos = open(NormalMediaActivity.class, new Intent().putExtra("isVideo", true));
        waitFor(() -> videos.folders.size() == 1);
        // The long press picks the only video folder, and hide starts its job.
        videos.photoGridView.getOnItemLongClickListener().onItemLongClick(videos.photoGridView, null, 0, 0);
        videos.hideAction.performClick();
    }

    /** The vault's albums: one folder. */
    private MediaActivity vault(boolean video) throws Exception {
        MediaActivity activity = open(MediaActivity.class, new Intent().putExtra("_cplva_ma_iv_", video));
        // The vault must show exactly one folder before it is used.
        waitFor(() -> grid(activity).getAdapter() != null && grid(activity).getAdapter().getCount() == 1);
        return activity;
    }

    private static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.photo_gridview);
    }

    /** Shows a screen over the current one, which stops, as the system does. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // The screen below is paused and stopped before the new one is set up.
        if (!screens.isEmpty()) screens.peek().pause().stop();
        // The intent's class is set to the type, so an intent carrying only extras opens the right
        // activity.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent.setClass(app, type)).setup();
        screens.push(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** Closes the current screen; the one below comes back. */
    private void back() {
        // The top screen is destroyed, and the one below is restarted and resumed.
        screens.pop().pause().stop().destroy();
        if (!screens.isEmpty()) screens.peek().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count(Uri uri) {
        Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    private Intent nextFileService() {
        // Drains started-service intents, skipping any that is not HandleFileService, and returns
        // null when none are left; each intent read is consumed.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (HandleFileService.class.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    /** Taps the action button; the job starts once the picked cells' animation ends. */
    private static void act(Activity preview) {
        preview.findViewById(R.id.action).performClick();
        // One second of looper time lets the selection animation end, which is what starts the
        // job.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the job the screen handed to HandleFileService, as the system would. */
    private void runFileService(Callable<Boolean> done) throws Exception {
        // The next queued job is started once with start id 1.
        Robolectric.buildService(HandleFileService.class, nextFileService()).create().startCommand(0, 1);
        waitFor(done);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 1000 tries of 10 ms each; the main looper is drained before every sleep.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last drain lets posted work land before the condition is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.call());
    }

    /** MediaStore's images and videos: rows with _id, _data, bucket_display_name, date_modified. */
    public static class Store extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, so each provider instance starts empty.
            db = SQLiteDatabase.create(null);
            for (String t : new String[] {"images", "video"}) {
                db.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT, date_modified INTEGER)");
            }
            return true;
        }

        private static String table(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File file = new File(values.getAsString("_data"));
            // The bucket is the parent folder's name: DCIM/Camera/IMG_1.jpg gives Camera, which is
            // how files group into one device folder.
            values.put("bucket_display_name", file.getParentFile().getName());
            // date_modified is stored in seconds, from lastModified's milliseconds.
            values.put("date_modified", file.lastModified() / 1000);
            // The returned URI ends with the new row id.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query(table(uri), projection, selection, args, null, null, sort);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change no rows and report zero.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** The media scanner: each scanned file goes into the MediaStore, then the callback hears of it. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            // Each path is inserted into Store and the callback then receives that path with its
            // new row URI.
            for (String path : paths) {
                ContentValues values = new ContentValues();
                values.put("_data", path);
                Uri uri = context.getContentResolver().insert(path.endsWith(".mp4") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                callback.onScanCompleted(path, uri);
            }
        }
    }
}
