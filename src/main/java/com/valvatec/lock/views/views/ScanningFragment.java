/*
 * Drives a scan screen: a tap on the idle view starts a scan through a presenter, which calls back
 * through the ScanningUIController methods with progress, per-step counts, a colour and finally a
 * result, after which the screen returns to idle. onCreateView binds the views and creates the
 * presenter. onStart attaches the presenter to the activity and onDestroyView detaches it. Showing
 * a result schedules delayed work on a shared main handler that opens a result screen and then
 * resets to idle. onCreateView also records a first-launch time and may request device admin
 * rights, depending on preferences. The bottom buttons open other activities and send tracking
 * events.
 */
package com.valvatec.lock.views.views;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;
import butterfork.OnClick;

import com.valvatec.applock.R;
import com.valvatec.common.TrackerApi;
import com.valvatec.data.Preference;
import com.valvatec.data.scan.ScanResult;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.di.ApplicationModule;
import com.valvatec.lock.misc.DAM;
import com.valvatec.lock.presenter.ScanningPresenter;
import com.valvatec.lock.presenter.ScanningUIController;
import com.valvatec.lock.views.activities.AppLockActivity;
import com.valvatec.lock.views.activities.IntruderActivity;
import com.valvatec.lock.views.activities.MediaActivity;
import com.valvatec.lock.views.activities.ScanResultActivity;
import com.valvatec.lock.views.activities.ScanningActivity;
import com.valvatec.lock.views.activities.ThemesActivity;

public class ScanningFragment extends Fragment implements ScanningUIController {

    @Bind("scanning_view")
    ScanningWaveView scanningView;
    @Bind("scan_ball_rotate")
    ImageView scanWaveLin;
    @Bind("scan_ball_fra")
    FrameLayout scanBallFra;
    @Bind("scan_tip_title")
    TextView scanTipTitle;
    @Bind("bottom_buttons")
    View bottomButtons;
    @Bind("scanning_indicator")
    LinearLayout indicator;
    @Bind("scanning_apps")
    TextView scanningApps;
    @Bind("scanning_photos")
    TextView scanningPhotos;
    @Bind("scanning_videos")
    TextView scanningVideos;
    @Bind("scan_result_gradle")
    TextView resultGradle;
    @Bind("scanning_idle_view")
    ScanningIdleView idleView;
    /**
     * Not bound from this fragment's layout. It is looked up in the host activity's view tree in
     * onCreateView and recoloured by setPercent and showIdle.
     */
    View scanningBackground;

    private ScanningPresenter presenter;
    private Animation rotateAnim;
    private Animation pulseAnim;

    /**
     * Last scan step whose pulse animation and tip were shown. It starts at 0, so the first
     * updateCounts call for step 1, 2 or 3 always triggers them.
     */
    private int currentStep = 0;

    @Override
    public void onStart() {
        super.onStart();
        // presenter is already set here, because onCreateView runs before onStart.
        presenter.attach(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume keeps the elapsed-time tip current after the user returns
        // from another screen.
        refreshScanTip();
    }

    /**
     * Maps minutes since the last scan to tip text: -1 means never scanned, under 30 gives a fixed
     * message, and otherwise hours are rounded up. Once that reaches 24 hours, days are rounded up
     * from those hours instead. Example: 1500 min gives 25 hours, then ceil(25/24) = 2 days.
     */
    private void refreshScanTip() {
        int min = presenter.getMinutesSinceLastScan();
        if (min == -1) {
            scanTipTitle.setText(R.string.scan_tip_never_scanned);
        } else if (min < 30) {
            scanTipTitle.setText(R.string.scan_tip_less_than_30_min);
        } else {
            // Float division lets ceil round partial hours up. For example, 90 min gives ceil(1.5)
            // = 2 hours, and exactly 30 min gives 1 hour.
            int hours = (int) Math.ceil(min / 60f);
            if (hours < 24) {
                scanTipTitle.setText(getString(R.string.scan_tip_more_than_hours, hours));
            } else {
                // 1440 min gives exactly 24 hours, which gives 1 day. 1441 min gives 25 hours,
                // which gives 2 days.
                int days = (int) Math.ceil(hours / 24d);
                scanTipTitle.setText(getString(R.string.scan_tip_more_than_days, days));
            }
        }
    }

    @OnClick({"intruder_button", "photo_button", "app_lock_button", "theme_button"})
    public void onBottomAction(View view) {
        // One handler serves all four buttons, so the clicked view's id picks the action. Any
        // other id does nothing.
        switch (view.getId()) {
            case R.id.app_lock_button:
                startActivity(new Intent(getActivity(), AppLockActivity.class));
                TrackerApi.getInstance().sendEventWithValue("主功能", "锁应用", "", 1l);
                break;
            case R.id.photo_button:
                MediaActivity.start(getActivity(), false);
                TrackerApi.getInstance().sendEventWithValue("主功能", "锁图片", "", 1l);
                break;
            case R.id.intruder_button:
                startActivity(new Intent(getActivity(), IntruderActivity.class));
                TrackerApi.getInstance().sendEventWithValue("主功能", "入侵者", "", 1l);
                break;
            case R.id.theme_button:
                startActivity(new Intent(getActivity(), ThemesActivity.class));
                TrackerApi.getInstance().sendEventWithValue("主功能", "入侵者", "", 1l);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The view fields are nulled here, in onDestroy, so a callback that reaches the fragment
        // after this point finds null views.
        ButterFork.unbind(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.scanning_view, container, false);
        // Binding must come before anything that touches the bound fields, such as the idleView
        // listener below.
        ButterFork.bind(this, v);

        rotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scaning_circle_rotating);
        // A linear interpolator keeps the rotation at a constant speed, with no easing at the
        // start or end of each turn.
        rotateAnim.setInterpolator(new LinearInterpolator());
        pulseAnim = AnimationUtils
                .loadAnimation(getActivity(), R.anim.scan_result_heart_beat_anim);

        presenter = new ScanningPresenter(this);
        idleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TrackerApi.getInstance().sendEventWithValue("扫描界面", "扫描按钮点击", "", 1l);
                ScanningFragment.this.startScan();
            }
        });

        scanningBackground = getActivity().findViewById(R.id.scanning_background);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow()
                    .setStatusBarColor(getResources().getColor(R.color.scan_bg_darker));
        }

        // Stores the first-launch time only once. While the flag is enabled, the current epoch
        // time in seconds goes under fir_time_en and the flag is then disabled, so later view
        // creations keep the first value.
        if (Preference.isIftiEnabled()) {
            int current = (int) (System.currentTimeMillis() / 1000);
            Preference.getPrefs().edit().putInt("fir_time_en", current).apply();
            Preference.disableIfti();
        }

        // Ask for device admin rights unless the silence period since the first launch is still running
        if (Preference.getPrefs().getBoolean("open_da", true)) {
            DevicePolicyManager dpm = (DevicePolicyManager) getActivity()
                    .getSystemService(Context.DEVICE_POLICY_SERVICE);
            // The prompt is only considered when the DAM receiver is not already an active device
            // admin.
            if (!dpm.isAdminActive(new ComponentName(getActivity(), DAM.class))) {
                SharedPreferences prefs = Preference.getPrefs();
                int silenceTime = prefs.getInt("silenceTime", 0);
                int firstTime = prefs.getInt("fir_time_en", 0);
                int now = (int) (System.currentTimeMillis() / 1000);
                // silenceTime is in seconds, matching now and firstTime. When silenceTime is 0 the
                // prompt always shows. When firstTime is 0, now - firstTime is the whole epoch time
                // and almost always exceeds silenceTime.
                if ((now - firstTime) > silenceTime || silenceTime == 0) {
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                            new ComponentName(getContext(), DAM.class));
                    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                            getString(R.string.dev_admin_desc));
                    // The system admin screen reports back with request code 1020.
                    startActivityForResult(intent, 1020);
                }
            }
        } else {
            // When open_da is false, this creation skips the check and sets the flag back to true,
            // so the next onCreateView checks again.
            Preference.getPrefs().edit().putBoolean("open_da", true).apply();
        }

        return v;
    }

    /**
     * Only delegates the work. The presenter then drives the UI through onScanStart, setProgress,
     * updateCounts, setPercent and showResult.
     */
    public void startScan() {
        presenter.startScan();
    }

    @Override
    public void onScanStart() {
        ((ScanningActivity) getActivity()).onScanStarted();
        idleView.setVisibility(View.GONE);
        scanBallFra.setVisibility(View.VISIBLE);
        scanWaveLin.setVisibility(View.VISIBLE);
        scanningView.setVisibility(View.VISIBLE);
        scanningView.start();
        scanWaveLin.startAnimation(rotateAnim);
        scanTipTitle.setText(R.string.scan_tip_process);
        bottomButtons.setVisibility(View.GONE);
        indicator.setVisibility(View.VISIBLE);
        scanningApps.setText("0");
        scanningPhotos.setText("0");
        scanningVideos.setText("0");
    }

    @Override
    public void setProgress(float progress) {
        scanningView.setProgress(progress);
    }

    @Override
    public void updateCounts(int step, int count) {
        switch (step) {
            case 1:
                scanningApps.setText(String.valueOf(count));
                if (step != currentStep) {
                    scanningApps.startAnimation(pulseAnim);
                    scanTipTitle.setText(R.string.scan_tip_scan_apps);
                    currentStep = step;
                }
                break;
            case 2:
                scanningPhotos.setText(String.valueOf(count));
                if (step != currentStep) {
                    scanningPhotos.startAnimation(pulseAnim);
                    scanTipTitle.setText(R.string.scan_tip_scan_photos);
                    currentStep = step;
                }
                break;
            case 3:
                scanningVideos.setText(String.valueOf(count));
                if (step != currentStep) {
                    scanningVideos.startAnimation(pulseAnim);
                    scanTipTitle.setText(R.string.scan_tip_scan_videos);
                    currentStep = step;
                }
                break;
        }
    }

    @Override
    public void showResult(final ScanResult result) {
        scanTipTitle.setText(R.string.scan_tip_complete);
        scanningView.setVisibility(View.GONE);
        scanWaveLin.setVisibility(View.GONE);
        scanBallFra.setVisibility(View.GONE);
        resultGradle.setVisibility(View.VISIBLE);

        int key = ScanningActivity.getScanResultText(result.score);
        String suggestionText = getString(key);
        resultGradle.setText(suggestionText);
        resultGradle.startAnimation(pulseAnim);

        final Handler handler = ApplicationModule.getInstance().getMainHandler();

        // After 1000 ms: if the fragment no longer has an activity, nothing happens; if the
        // activity is not stopped, the result screen opens and the fragment resets to idle 1000 ms
        // later; if it is stopped, the fragment resets at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen was closed in the meantime: there is nothing left to show.
                if (getActivity() == null) return;

                if (!((BaseActivity) getActivity()).isStopped()) {
                    ScanResultActivity.start(getActivity(), result);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The second callback does not check getActivity again, so an
                            // exception thrown by showIdle is caught and printed instead of
                            // propagating.
                            try {
                                showIdle();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, 1000);
                } else {
                    ScanningFragment.this.showIdle();
                }
            }
        }, 1000);

    }

    /**
     * Reverses onScanStart and also restores the background drawable and status bar colour that
     * setPercent may have changed. It ends by refreshing the tip so the elapsed time is shown
     * again. The cast assumes a ScanningActivity host.
     */
    protected void showIdle() {

        ((ScanningActivity) getActivity()).onScanFinished();
        idleView.setVisibility(View.VISIBLE);
        idleView.startAnimations();
        scanWaveLin.setVisibility(View.GONE);
        scanningView.setVisibility(View.GONE);
        scanningView.stop();
        scanBallFra.setVisibility(View.GONE);
        bottomButtons.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.GONE);
        resultGradle.setVisibility(View.GONE);
        scanningBackground.setBackgroundResource(R.drawable.scanning_ball_bg_new);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow()
                    .setStatusBarColor(getResources().getColor(R.color.scan_bg_darker));
        }
        refreshScanTip();
    }

    @Override
    public void setPercent(int percent) {
        // The score colour goes to the status bar (API 21 and up) and to the activity background,
        // while the wave view receives the raw percent and picks its own colour.
        int newColor = ScanningActivity.getScoreColor(percent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(newColor);
        }
        scanningBackground.setBackgroundColor(newColor);
        scanningView.setColor(percent);
    }
}
