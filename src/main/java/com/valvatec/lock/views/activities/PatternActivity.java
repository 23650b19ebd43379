/*
 * Lock screen that asks for the user's pattern or password and, once an UnlockEvent reports
 * success, acts on the action code read by handleIntent or restored by handleSavedState. It can
 * forward the unlock, switch to a named mode, or run a version check and open ScanningActivity.
 * setupView loads the current theme and shows PasswordFragment or PatternFragment, depending on
 * Preference.getConfigInt(). Action 4 saves the theme named by the extra first, and onStart
 * rebuilds the fragments whenever a preview is pending or ThemeAPI reports a theme change. When
 * Preference has no config int, the activity closes at once and may open FirstOpenActivity
 * instead.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;
import android.widget.Toast;

import com.valvatec.applock.R;
import com.valvatec.common.datatype.SBoolean;
import com.valvatec.common.datatype.SInt;
import com.valvatec.data.Preference;
import com.valvatec.data.events.lock.UnlockEvent;
import com.valvatec.data.lock.ModeEntity;
import com.valvatec.domain.ThemeAPI;
import com.valvatec.domain.lock.ModeAPI;
import com.valvatec.domain.theme.ThemeChangedEvent;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.presenter.FakePresenter;
import com.valvatec.lock.views.views.PasswordFragment;
import com.valvatec.lock.views.views.PatternFragment;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PatternActivity extends BaseActivity {
    // 0 = unlock, 1 = relock, 2 = switch mode, 4 = theme preview
    protected int action = 0;
    /**
     * Package name from the "pkg" extra; with a "theme" extra it holds the theme name instead,
     * which applyTheme passes to ThemeAPI.saveTheme.
     */
    String pkgName;

    private PatternFragment patternFragment;
    private PasswordFragment passwordFragment;
    /**
     * Keyed "first_open_" with default true; it decides whether FirstOpenActivity is launched when
     * no lock config exists, and nothing here changes it.
     */
    SBoolean firstOpenFlag = new SBoolean("first_open_", true);
    /**
     * Set by openScanner, so that onStop finishes the activity once the scanner has been launched.
     */
    boolean scanStarted = false;
    /**
     * Keyed "_l_v_" with default 0; checkUpgrade compares it with the installed versionCode.
     */
    final SInt lastVersion = new SInt("_l_v_", 0);

    /**
     * True only for action 1; onBackPressed then sends a failed UnlockEvent and goes to the home
     * screen instead of just closing.
     */
    public boolean pendingUnlock = false;

    /**
     * Mode name from the "profileName" extra, used only by action 2 on a successful unlock.
     */
    String profileName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag hides the status bar over the lock screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The window background is the theme's primary colour, shown behind the fragment
        // container.
        getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(
                        R.color.theme_primary)));
        // A stored config int means a lock has been set up; its value later picks password (1) or
        // pattern (anything else).
        if (Preference.hasConfigInt()) {
            setContentView(R.layout.passwd_container);
            // Case 4 saves the theme and resets action to 0, then falls into the 0/2 case, so the
            // own package name is also cached under "_global_current_app_".
            switch (action) {
                case 4:
                    applyTheme();
                    // falls through
                case 0:
                case 2: {
                    Preference.putCache("_global_current_app_", getPackageName());
                }
                break;
                case 1:
                    // Action 1 makes no cache write; it only arms the back-press path.
                    pendingUnlock = true;
                    break;
            }

            setupView();
        } else {
            // START FIRST OPEN ACTIVITY
            finish();
            if (firstOpenFlag.getValue()) {
                Intent intent = new Intent(this, FirstOpenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        // Unregistering from the default EventBus here stops the @Subscriber method from getting
        // further UnlockEvents while the activity closes.
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    /**
     * Saves the theme named in pkgName and announces it with ThemeChangedEvent. It then clears
     * action to 0, so the preview is applied once even though onCreate and onStart both test for
     * action 4, and a later unlock is handled like action 0.
     */
    private void applyTheme() {
        ThemeAPI.saveTheme(
                getApplicationContext(), pkgName);

        EventBus.getDefault().post(new ThemeChangedEvent());
        action = 0;
    }

    /**
     * Loads the theme and calls clearThemeUpdated before choosing a fragment; config int 1 selects
     * the password fragment, any other value the pattern fragment.
     */
    private void setupView() {
        ThemeAPI.loadTheme(getApplicationContext());
        ThemeAPI.clearThemeUpdated();
        showFragment(Preference.getConfigInt() == 1);
    }

    /**
     * Reuses the cached fragment instance of the chosen kind and replaces whatever sits in
     * fragment_container; removeFragments nulls both so the next call builds fresh ones.
     */
    public void showFragment(boolean passwd) {
        if (passwd) {
            if (passwordFragment == null)
                passwordFragment = new PasswordFragment();
            // commitAllowingStateLoss lets the replace go through even after onSaveInstanceState,
            // where commit() throws IllegalStateException; the change may then be lost if the
            // activity is restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                    passwordFragment).commitAllowingStateLoss();
        } else {
            if (patternFragment == null)
                patternFragment = new PatternFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                    patternFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Failed unlocks are ignored. On success, action 1 forwards the event, action 2 switches to the
     * mode named profileName and closes, and action 0 goes on to the scanner.
     */
    @Subscriber
    public void unlockSuccess(UnlockEvent event) {
        if (event.unlocked) {
            switch (action) {
                case 1:
                    onUnlockDone(event);
                    break;
                case 2:
                    // The toast uses the same profileName as the switch_mode_to format argument,
                    // and finish() closes the lock once the switch has been requested.
                    ModeEntity entity = new ModeEntity(
                            profileName
                    );
                    ModeAPI.getInstance().switchMode(entity);
                    Toast.makeText(
                            this,
                            getString(R.string.switch_mode_to,
                                    profileName),
                            Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 0:
                    // Action 0, which includes a theme preview once applyTheme has reset it, runs
                    // the version check; every branch of that check ends in openScanner.
                    checkUpgrade();
                    break;
            }
        }
    }

    /**
     * Re-posts the successful event under the "_unlock" tag, then closes.
     */
    public void onUnlockDone(UnlockEvent event) {
        EventBus.getDefault().post(event, "_unlock");
        finish();
    }

    @Override
    public void onBackPressed() {
        // With a pending relock, back counts as a failed unlock and leads to the home screen;
        // otherwise back simply closes the lock.
        if (pendingUnlock) goHome();
        finish();
    }

    protected void goHome() {
        // The failed UnlockEvent goes to the same "_unlock" tag as onUnlockDone, so a listener on
        // that tag hears the result either way.
        EventBus.getDefault().post(new UnlockEvent(
                false), "_unlock");
        // A MAIN/HOME intent started with NEW_TASK brings the launcher to the front.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT |
                Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
    }

    /**
     * Compares the stored version with the installed versionCode, recording a higher installed
     * version first so the branch runs once per upgrade. For example, stored 0 and versionCode 12
     * stores 12 and opens the scanner; the next unlock sees 12 < 12 as false and opens it
     * directly.
     */
    public void checkUpgrade() {
        try {
            int currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            if (lastVersion.getValue() < currentVersion) {
                lastVersion.setValue(currentVersion);
                // The saved email only decides whether finish() is also called after openScanner;
                // both branches open the scanner.
                String savedEmail = Preference.getSavedEmail();
                if (savedEmail != null && savedEmail.length() >= 5) {
                    openScanner();
                } else {
                    openScanner();
                    finish();
                }
            } else {
                openScanner();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed lookup of the own package still opens the scanner, so the unlock always
            // proceeds.
            openScanner();
        }
    }

    /**
     * Starts ScanningActivity in a new task, flags scanStarted for onStop, calls
     * FakePresenter.activateNormalIcon and closes the lock screen.
     */
    public void openScanner() {
        Intent intent = new Intent(this, ScanningActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT |
                Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        scanStarted = true;
        FakePresenter.activateNormalIcon();
        finish();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilds the fragments when a preview is pending (action 4) or ThemeAPI reports a
        // changed theme, so the lock redraws with the new theme.
        if (action == 4 || ThemeAPI.isThemeUpdated()) {
            removeFragments();
            // applyTheme resets action, so the preview is saved here only if onCreate has not
            // already done so.
            if (action == 4)
                applyTheme();
            setupView();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once the scanner is open, leaving the foreground closes this activity.
        if (scanStarted) finish();
    }

    /**
     * Detaches both fragments in one transaction and drops the references, so setupView's next
     * showFragment creates new ones after the theme has been loaded.
     */
    public void removeFragments() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (passwordFragment != null) fragmentTransaction.remove(passwordFragment);
        if (patternFragment != null) fragmentTransaction.remove(patternFragment);
        fragmentTransaction.commit();
        passwordFragment = null;
        patternFragment = null;
        System.gc();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only action and pkgName survive recreation; handleSavedState reads them back under the
        // same keys.
        outState.putInt("action", action);
        outState.putString("pkg", pkgName);
    }

    @Override
    protected void handleSavedState(Bundle savedInstanceState) {
        action = savedInstanceState.getInt("action");
        pkgName = savedInstanceState.getString("pkg");
    }

    @Override
    protected void handleIntent(Intent retrievedIntent) {
        // A missing "action" extra defaults to 0, the plain unlock.
        pkgName = retrievedIntent.getStringExtra("pkg");
        action = retrievedIntent.getIntExtra("action", 0);
        profileName = retrievedIntent.getStringExtra("profileName");

        // A "theme" extra wins over the other extras: it forces action 4 and replaces pkgName. For
        // example, action=1 plus theme "x" yields action 4 with pkgName "x".
        if (retrievedIntent.hasExtra("theme")) {
            action = 4;
            pkgName = retrievedIntent.getStringExtra("theme");
        }
    }
}
