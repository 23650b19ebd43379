/*
 * Shows intruder-related settings in a preference screen hosted by a toolbar activity. The nested
 * fragment loads its checkboxes and list from the preference XML, seeds them from Preference, and
 * writes every change straight back through Preference. Tapping the help entry calls back into the
 * hosting activity. The activity then shows a tutorial dialog that plays a shutter sound and fades
 * in an image.
 */
package com.valvatec.lock.views.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;

import com.valvatec.applock.R;
import com.valvatec.data.Preference;
import com.valvatec.domain.theme.ThemeChangedEvent;
import com.valvatec.lock.BaseActivity;

import org.simple.eventbus.EventBus;

public class IntruderSettingActivity extends BaseActivity {


    /**
     * The fragment is its own change listener, so one onPreferenceChange switch handles all three
     * registered keys.
     */
    public static class SettingFragment extends android.preference.PreferenceFragment
            implements
            android.preference.Preference.OnPreferenceChangeListener {



        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.intruder_settings);

            // Checked states come from Preference rather than from the XML defaults, so the UI
            // shows the stored value.
            android.preference.CheckBoxPreference intruderCheck = (android.preference.CheckBoxPreference) findPreference("_setting_intruder_");
            intruderCheck.setChecked(Preference.isIntruderEnabled());
            intruderCheck.setOnPreferenceChangeListener(this);

            android.preference.Preference intruderSlot = findPreference("_setting_isl_");
            // The stored slot is used directly as an index into the intruder_slot array. It must
            // lie between zero and the array length minus one, or this line throws.
            intruderSlot.setSummary(getResources().getStringArray(R.array.intruder_slot)[Preference.getIntruderSlot()]);
            intruderSlot.setOnPreferenceChangeListener(this);

            android.preference.CheckBoxPreference shutterCheck = (android.preference.CheckBoxPreference) findPreference("_setting_shutter_");
            shutterCheck.setChecked(Preference.isShutterSoundEnabled());
            shutterCheck.setOnPreferenceChangeListener(this);
        }

        @Override
        public boolean onPreferenceTreeClick(android.preference.PreferenceScreen preferenceScreen, android.preference.Preference preference) {

            // Only the help key gets extra handling, and the cast assumes the host is
            // IntruderSettingActivity. Every key, the help key included, still reaches the default
            // handling below.
            switch (preference.getKey()){

                case "_setting_help_":
                    ((IntruderSettingActivity) getActivity()).showTutorialDialog();
                    break;

            }

            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        @Override
        public boolean onPreferenceChange(android.preference.Preference preference, Object o) {

            switch (preference.getKey()){

                // List values arrive as strings holding an index. Choosing the entry whose value
                // is "2" stores slot 2 and shows that entry as the summary. A non-numeric value
                // would throw NumberFormatException before anything is saved.
                case "_setting_isl_":
                    android.preference.ListPreference listPreference = (android.preference.ListPreference) preference;
                    String value = (String) o;
                    int idx = Integer.parseInt(value);
                    listPreference.setValue(value);
                    Preference.setIntruderSlot(idx);
                    listPreference.setSummary(listPreference.getEntry());

                    // Notifies subscribers on the default EventBus, only after the new slot has
                    // been stored.
                    EventBus.getDefault().post(new ThemeChangedEvent());
                    break;

                case "_setting_intruder_":
                    Preference.setIntruderEnabled((Boolean) o);
                    break;

                case "_setting_shutter_":
                    Preference.setShutterSoundEnabled((Boolean) o);
                    break;
            }

            // Returning true accepts every change, so the framework also updates the widget's own
            // state.
            return true;
        }
    }


    /**
     * Filled in by ButterFork.bind from the view whose id is toolbar.
     */
    @Bind("toolbar")
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // Binding must follow setContentView, since the toolbar lookup searches the inflated
        // layout.
        ButterFork.bind(this);

        toolbar.setTitle(R.string.intruder_setting);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        SettingFragment sf = new SettingFragment();
        // The settings fragment replaces whatever sits in fragment_container. Allowing state loss
        // keeps the commit from throwing if the activity's state was already saved.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, sf).commitAllowingStateLoss();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean rv;

        // The toolbar's up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            rv = true;
        } else {
            rv = super.onOptionsItemSelected(item);
        }

        return rv;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * Builds and shows the tutorial dialog. The SoundPool created here lives until the dialog
     * closes, by the got-it button or otherwise.
     */
    public void showTutorialDialog(){

        View v = getLayoutInflater().inflate(R.layout.tutorial_dialog, null, false);
        final View bg = v.findViewById(R.id.tutorial_bg);

        // A pool of one stream is enough for the single shutter clip. load returns a sample id at
        // once.
        final SoundPool sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        final int tick = sp.load(this, R.raw.shutter, 0);

        // The sound and the fade-in run 200 ms after posting. Any exception is only printed, so
        // the dialog stays open and usable.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {

                    // Full volume on both channels, priority 1, no loop, normal playback rate.
                    sp.play(tick, 1, 1, 1, 0, 1);
                    bg.startAnimation(AnimationUtils.loadAnimation(IntruderSettingActivity.this, R.anim.fadein));

                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        }, 200);

        bg.setBackgroundResource(R.drawable.intruder_tutorial);

        TextView text = (TextView) v.findViewById(R.id.tutorial_msg);
        text.setText(R.string.tutorial_intruder);

        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.TutorialDialog).setView(v).create();
        View button = v.findViewById(R.id.tutorial_got_it);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Releases the pool and its loaded sample however the dialog closes.
                sp.release();
            }
        });

        dialog.show();
    }
}
