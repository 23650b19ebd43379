/*
 * Checks the themes screen under Robolectric: importing a picked image as a custom theme and going
 * back to default, opening the store page of a theme offered by the config, and listing, applying
 * and dropping a theme package installed in the shadow package manager. Each test keeps the
 * PatternActivity built in setUp and reads its frame layout's background after bringing it back to
 * the front, which shows the active theme. ThemesActivity is built by themes(), which waits for
 * the theme list. Rows are then found by laying the page's RecyclerView out at a fixed size. idle
 * sleeps in real time as well as advancing the looper, since some work runs on other threads.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvatec.applock.R;
import com.valvatec.battery.BatteryView;
import com.valvatec.data.ConfigFetch;
import com.valvatec.data.ImageManager;
import com.valvatec.data.Preference;
import com.valvatec.domain.ThemeAPI;
import com.valvatec.lock.keyguard.ScreenView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.time.Duration;

import stubs.config.ConfigServer;

/** Themes: the list, applying a theme, and the lock page it shows. */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so lockBackground can cycle the lock page through its lifecycle.
     */
    ActivityController<PatternActivity> lock;

    @Before
    public void patternIsSet() {
        Preference.setConfigInt(2);
        lock = Robolectric.buildActivity(PatternActivity.class).setup();
    }

    @Test
    public void pickedImageBecomesTheLockBackgroundAndDefaultBringsTheOldOneBack() throws Exception {
        // The default theme shows this solid colour on the lock page, and the test checks it again
        // after default is reapplied.
        assertEquals(0xff263238, ((ColorDrawable) lockBackground()).getColor());
        ThemesActivity themes = themes();
        // A 480 by 822 bitmap is written to a PNG in the cache directory and used as the picker's
        // answer.
        Bitmap picked = Bitmap.createBitmap(480, 822, Bitmap.Config.ARGB_8888);
        File image = new File(app.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(image);
        picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        tap(themes, 1); // "custom", last after "default", opens the image picker; its answer imports the image
        // Takes the intent started for a result, so the result can be delivered against that
        // request.
        Intent pick = shadowOf(themes).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The answer carries the image as a file URI in its data.
        shadowOf(themes).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Lets the activity run its resume work after the result has been delivered.
        themesController.pause().resume();
        assertEquals("custom", ThemeAPI.getThemeName());

        Bitmap bg = ((BitmapDrawable) lockBackground()).getBitmap();
        assertEquals(240, bg.getWidth()); // decoded at half size for the 240x411 page
        // the charging screen and the keyguard show the same picture
        View charging = new BatteryView(app, R.layout.battery_view, 50).getRootView();
        // assertSame requires the very same Bitmap object, not an equal one, so the charging
        // screen, the keyguard and the lock page share a single decoded image.
        assertSame(bg, ((BitmapDrawable) charging.findViewById(R.id.battery_bac).getBackground()).getBitmap());
        assertSame(bg, ((BitmapDrawable) new ScreenView(app).getPageContainer().getBackground()).getBitmap());

        // Position 0 on the installed page is "default".
        tap(themes, 0);
        assertEquals("default", ThemeAPI.getThemeName());
        assertEquals(0xff263238, ((ColorDrawable) lockBackground()).getColor());
    }

    @Test
    public void downloadableThemeFromTheConfigOpensItsStorePage() throws Exception {
        // Loads the config from the stub server; the "New" page's first theme comes from it.
        ConfigFetch.fetchOnce(app);
        ThemesActivity themes = themes();
        holder(themes, 0, 0).itemView.performClick(); // "New": the first theme the config offers
        // The expected store link is built from the package name the stub config lists at
        // APPS[5][0].
        assertEquals("market://details?id=" + ConfigServer.APPS[5][0],
                shadowOf(themes).getNextStartedActivity().getDataString());
    }

    @Test
    public void installedThemePackageIsListedAppliedAndDroppedWhenUninstalled() throws Exception {
        String pkg = "com.example.theme";
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // A minimal PackageInfo whose source paths point at a real APK built below, so the theme's
        // resources can be read from it.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = themeApk(pkg);
        pm.installPackage(info);
        // The package declares an activity for the LOCK_THEME action in the default category. With
        // that in place, the package is listed between default and custom.
        ComponentName explore = new ComponentName(pkg, pkg + ".Explore");
        pm.addActivityIfNotPresent(explore);
        IntentFilter filter = new IntentFilter("lock.intent.action.LOCK_THEME");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(explore, filter);

        ThemesActivity themes = themes();
        assertEquals("[default, " + pkg + ", custom]", themes.themes.toString());
        // The theme's preview has to be stored before the grid shows it.
        assertTrue(ImageManager.hasPreview(pkg)); // its theme_preview drawable, saved for the grid
        tap(themes, 1);
        assertEquals(pkg, ThemeAPI.getThemeName());
        // Only the applied row shows the apply marker.
        assertEquals(View.VISIBLE, holder(themes, 1).apply.getVisibility());
        assertEquals(View.INVISIBLE, holder(themes, 0).apply.getVisibility());
        assertTrue(lockBackground() != null); // the lock page is rebuilt under the theme

        // the package sends itself again through ApplyThemeActivity after "default" was chosen
        tap(themes, 0);
        // The theme package name is passed in the "theme" extra, which applies it again over
        // default.
        Robolectric.buildActivity(ApplyThemeActivity.class, new Intent().putExtra("theme", pkg)).setup();
        assertEquals(pkg, ThemeAPI.getThemeName());
        pm.deletePackage(pkg);
        // After the package is removed, loading the theme again falls back to default.
        ThemeAPI.loadTheme(app);
        assertEquals("default", ThemeAPI.getThemeName());
    }

    /**
     * Replaced on each call to themes(); the image test pauses and resumes it.
     */
    ActivityController<ThemesActivity> themesController;

    ThemesActivity themes() throws InterruptedException {
        themesController = Robolectric.buildActivity(ThemesActivity.class).setup();
        ThemesActivity themes = themesController.get();
        // Makes up to 100 rounds of idle(20), each sleeping 4 ms of real time and advancing 20 ms
        // of looper time, until the list field is set.
        for (int i = 0; i < 100 && themes.themes == null; i++) idle(20); // listed on the bus's thread
        // Page 1 holds the installed themes, and the single-position holder and tap helpers read
        // that page.
        themes.viewPager.setCurrentItem(1);
        idle(100);
        return themes;
    }

    static ThemesActivity.ViewHolder holder(ThemesActivity themes, int position) {
        return holder(themes, 1, position);
    }

    static ThemesActivity.ViewHolder holder(ThemesActivity themes, int page, int position) {
        RecyclerView list = themes.recyclerViews[page];
        // Measuring and laying out at 1080 by 1920 creates view holders for the positions that
        // fit. A position outside that area yields null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return (ThemesActivity.ViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    void tap(ThemesActivity themes, int position) throws InterruptedException {
        holder(themes, position).itemView.performClick();
        idle(100);
    }

    /** The lock page's background after PatternActivity comes back to the front. */
    Drawable lockBackground() throws InterruptedException {
        // Cycling through pause, stop, restart, start and resume makes the page rebuild its
        // background, and idle(0) runs posted work before the background is read.
        lock.pause().stop().restart().start().resume();
        idle(0);
        return lock.get().findViewById(R.id.frame_layout).getBackground();
    }

    /** A theme package's resources (theme_preview, beijing) built with aapt into an APK. */
    static String themeApk(String pkg) throws Exception {
        // A temporary directory holds res/drawable and a one-line manifest. The app's own PNG is
        // copied in under two names.
        File dir = Files.createTempDirectory("theme").toFile();
        File drawables = new File(dir, "res/drawable");
        drawables.mkdirs();
        // This relative path is resolved against the working directory, so the test has to run
        // from the module root.
        File png = new File("src/main/res/drawable/theme_bg.png");
        Files.copy(png.toPath(), new File(drawables, "theme_preview.png").toPath());
        Files.copy(png.toPath(), new File(drawables, "beijing.png").toPath());
        PrintWriter manifest = new PrintWriter(new File(dir, "AndroidManifest.xml"));
        manifest.println("<manifest package=\"" + pkg + "\"/>");
        manifest.close();
        File apk = new File(dir, "theme.apk");
        // Runs aapt from the PATH inside the directory, with its output shown on the console. A
        // nonzero exit code fails the test.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", "AndroidManifest.xml", "-S", "res",
                "-F", apk.getName()).directory(dir).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        return apk.getPath();
    }

    static void idle(long ms) throws InterruptedException {
        // Sleeps a fifth of the looper time: idle(100) sleeps 20 ms, while idle(0) does not sleep
        // at all.
        Thread.sleep(ms / 5); // the bus's ASYNC subscribers run on their own threads
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
