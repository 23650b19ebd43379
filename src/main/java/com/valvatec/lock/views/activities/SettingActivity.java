/*
 * The app's settings (drawer "settings", scanner menu "reset_password"): a preference screen
 * (R.xml.settings) in the toolbar layout IntruderSettingActivity also uses. Its entries set a new
 * PIN, pattern or secure email through SetupPasswordActivity, the security question, and the reset
 * through the device account (ResetPatternActivity); its checkboxes store through Preference the
 * lock page's hidden pattern path, key vibration, the charging screen and the charging notice.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.valvatec.applock.R;
import com.valvatec.data.Preference;
import com.valvatec.lock.BaseActivity;

public class SettingActivity extends BaseActivity {

    /**
     * Public and static, so the framework can rebuild the fragment from its class alone when the
     * activity is recreated. It also acts as the change listener for the four checkboxes that
     * check registers.
     */
    public static class SettingFragment extends android.preference.PreferenceFragment
            implements android.preference.Preference.OnPreferenceChangeListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The screen must be inflated before check runs, because findPreference finds only
            // preferences already added; for an unknown key the later setChecked call would throw.
            addPreferencesFromResource(R.xml.settings);
            // Each box is set from the value held in Preference, so the screen shows the stored
            // state rather than only what the XML declares.
            check("_setting_hide_path_", Preference.isHidePath());
            check("_setting_vibrate_", Preference.isVibrateOn());
            check("_setting_battery_", Preference.isBatterySetting());
            check("_setting_notice_", Preference.isNoticeEnabled());
        }

        /** Shows the stored value and listens for changes. */
        private void check(String key, boolean checked) {
            CheckBoxPreference box = (CheckBoxPreference) findPreference(key);
            box.setChecked(checked);
            box.setOnPreferenceChangeListener(this);
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, android.preference.Preference preference) {
            // Keys that are not listed, including the four checkboxes, do nothing here and go
            // straight to the superclass.
            switch (preference.getKey()) {
                case "_setting_pin_":
                    SetupPasswordActivity.start(getActivity(), 1);
                    break;
                case "_setting_pattern_":
                    SetupPasswordActivity.start(getActivity(), 2);
                    break;
                case "_setting_email_":
                    SetupPasswordActivity.start(getActivity(), 6);
                    break;
                case "_setting_question_":
                    startActivity(new Intent(getActivity(), SecurityQuestionActivity.class));
                    break;
                case "_setting_reset_":
                    startActivity(new Intent(getActivity(), ResetPatternActivity.class));
                    break;
            }
            // Every click still reaches the superclass, which handles whatever the XML itself
            // declares for that preference.
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        @Override
        public boolean onPreferenceChange(android.preference.Preference preference, Object o) {
            // Only the four checkbox keys register this listener, and a CheckBoxPreference passes
            // a Boolean, so the cast holds.
            boolean on = (Boolean) o;
            switch (preference.getKey()) {
                case "_setting_hide_path_":
                    Preference.setHidePath(on);
                    break;
                case "_setting_vibrate_":
                    Preference.setVibrateOn(on);
                    break;
                case "_setting_battery_":
                    Preference.setBatterySetting(on);
                    break;
                case "_setting_notice_":
                    Preference.setNoticeEnabled(on);
                    break;
            }
            // Returning true lets the box show the new tick; false would keep the old state on
            // screen after Preference had already changed.
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.sidebar_settings);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // replace swaps in a fresh fragment each time onCreate runs, so a recreated activity
        // doesn't stack two copies. commitAllowingStateLoss doesn't throw if the state was already
        // saved.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, new SettingFragment()).commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow turned on just above acts as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty, because this screen reads nothing from its intent.
     */
    @Override
    protected void handleIntent(Intent intent) {
    }
}
