/*
 * Lets the user choose a disguise cover and a launcher icon from two grids. A click on cover row 0
 * is applied at once. Rows 1 and 2 hide the original layout and show a full-screen cover with a
 * message inside coverContainer, and the choice is applied only when the user closes that cover.
 * Icon clicks store the choice through FakePresenter. Both success paths call maybePromptRating,
 * and onCreate counts later visits in preferences to decide when to show the rating dialog.
 */
package com.valvatec.lock.views.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterfork.Bind;
import butterfork.ButterFork;
import butterfork.OnItemClick;

import com.valvatec.applock.R;
import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;
import com.valvatec.commonview.WidgetContainer;
import com.valvatec.data.Preference;
import com.valvatec.data.events.NoticeEvent;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.presenter.FakePresenter;
import com.valvatec.lock.views.views.FakeCover;
import com.valvatec.lock.views.views.UnlockView;

import org.simple.eventbus.EventBus;

public class FakeSelectorActivity extends BaseActivity {
    // pairs of (label string, icon drawable)
    static final int[] coverItems = {
            R.string.fake_none, R.drawable.fake_none,
            R.string.fake_fc, R.drawable.fake_fc,
            R.string.fake_finger, R.drawable.fake_finger
    };

    // pairs of (label string, icon drawable)
    static final int[] iconItems = {
            R.string.fake_icon_default, R.drawable.ic_launcher,
            R.string.fake_icon_1, R.drawable.fake_icon_1,
            R.string.fake_icon_2, R.drawable.fake_icon_2,
            R.string.fake_icon_3, R.drawable.fake_icon_3
    };

    @Bind("fake_selector_layout")
    LinearLayout layout;
    /**
     * Visible while the selector shows and gone during a cover preview; onBackPressed reads it to
     * decide what back does.
     */
    @Bind("fake_selector_origin_layout")
    View originLayout;
    @Bind("fake_cover_list")
    GridView fakeCoverList;
    @Bind("fake_icon_list")
    GridView fakeIconList;
    @Bind("toolbar")
    Toolbar toolbar;

    private BaseAdapter coverAdapter;
    private BaseAdapter iconAdapter;

    /**
     * Created once and reused; its text is set for each cover before addMessageView attaches it.
     */
    TextView messageView;

    /**
     * Holds the message and the cover during a preview; dismissCover empties it and detaches it so
     * it can be added again.
     */
    private WidgetContainer coverContainer;
    SharedPreferences prefs = Preference.getPrefs();

    int fiveStarRate = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.fake_selector);
        // Binding must come before the setup calls, which use the toolbar and both grids.
        ButterFork.bind(this);
        setupToolbar();
        setupIconList();
        setupCoverList();
        initMessageView();
        // Counting starts only after maybePromptRating has set fake_f_change, and it stops once
        // five_s_ed is set. Each creation then adds one to fa_five_rate and prompts at 1, 4 and 8.
        // For example, a stored 3 becomes 4 and shows the dialog, while a stored 4 becomes 5 and
        // does not.
        if (!prefs.getBoolean("five_s_ed", false)) {
            fiveStarRate = prefs.getInt("fa_five_rate", 0);
            if (prefs.getBoolean("fake_f_change", false)) {
                fiveStarRate += 1;
                prefs.edit().putInt("fa_five_rate", fiveStarRate).apply();
                if (fiveStarRate == 1 || fiveStarRate == 4 || fiveStarRate == 8) {
                    showRatingDialog();
                }
            }
        }
    }

    private void initMessageView() {
        coverContainer = new WidgetContainer.Builder().setGravity(Gravity.CENTER).build(this);
        coverContainer.setBackgroundColor(Color.BLACK);

        messageView = new TextView(this);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(this.getResources().getColor(R.color.body_text_1_inverse));
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        final ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.fake_cover);
            actionBar.setDisplayHomeAsUpEnabled(true);

            toolbar.setNavigationOnClickListener(new FakeSelectorActivity$1(this));
        }
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public void onBackPressed() {
        // With the selector showing, back leaves the screen; during a preview it only closes the
        // cover.
        if (originLayout.getVisibility() == View.VISIBLE) super.onBackPressed();
        else dismissCover();
    }

    private void setupCoverList() {
        coverAdapter = new FakeSelectorActivity$2(this);

        fakeCoverList.setAdapter(coverAdapter);
    }

    private void setupIconList() {
        // The current icon is read before the adapter exists, so the first draw marks the right
        // row.
        selectedIcon = FakePresenter.getCurrentIcon();
        iconAdapter = new FakeSelectorActivity$3(this);

        fakeIconList.setAdapter(iconAdapter);
    }

    /**
     * Row index of the chosen icon in the iconItems pairs; the icon adapter reads it for the check
     * mark.
     */
    int selectedIcon = 0;

    @OnItemClick("fake_icon_list")
    public void switchFakeIcon(int position) {
        // A click on the icon already chosen does nothing: no save, event, toast or rating prompt.
        if (selectedIcon != position) {
            selectedIcon = position;
            FakePresenter.setIcon(position);

            TrackerApi.getInstance().sendEvent("\u4f2a\u88c5\u754c\u9762",
                    FakePresenter.getIconName(position));

            iconAdapter.notifyDataSetChanged();
            Toast.makeText(this, R.string.fake_icon_is_changed, Toast.LENGTH_SHORT).show();
            maybePromptRating();
        }
    }

    public void applyFakeCover(int which) {
        // fakeCounter drives the cover adapter's check mark, so it is set before the refresh, and
        // then listeners tagged _no_fcc_ are notified.
        Preference.fakeCounter.setValue(which);
        coverAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new NoticeEvent(), "_no_fcc_");

        // Row 0 is applied without a preview, so there is nothing to tear down; rows 1 and 2
        // arrive from the close listener while a preview is shown.
        if (which != 0) dismissCover();
    }

    public void dismissCover() {
        // Android refuses to add a view that already has a parent, so the container is emptied
        // before it can be reused.
        coverContainer.removeAllViews();
        layout.removeView(coverContainer);
        originLayout.setVisibility(View.VISIBLE);
    }

    @OnItemClick("fake_cover_list")
    public void activeFakeCover(int which) {
        // Row 0 clears the disguise at once; rows 1 and 2 start a preview. Any other position is
        // ignored.
        switch (which) {
            case 0:
                applyFakeCover(0);
                TrackerApi.getInstance().sendEvent("\u4f2a\u88c5\u754c\u9762",
                        "\u65e0\u4f2a\u88c5");
                break;
            case 1:
            case 2:

                if (which == 2) {
                    // Row 2 shows a plain tip, while row 1's message is parsed as HTML.
                    messageView.setText(R.string.finger_tip);
                    TrackerApi.getInstance().sendEvent("\u4f2a\u88c5\u754c\u9762",
                            "\u6307\u7eb9\u70b9\u51fb");
                } else {
                    messageView.setText(Html.fromHtml(this.getString(R.string.fake_setting_msg)));
                    TrackerApi.getInstance().sendEvent("\u4f2a\u88c5\u754c\u9762",
                            "\u5f3a\u5236\u5173\u95ed\u70b9\u51fb");
                }

                FakeCover cover = UnlockView.INSTANCE.createFakeCover(this, which, new FakeSelectorActivity$4(this, which));

                addMessageView();
                showCover(cover);
                break;
        }
    }

    private void addMessageView() {
        // The margins keep the text 112dp below centre and 24dp in from each side.
        FrameLayout.LayoutParams messageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        messageParams.topMargin = Utils.dpToPx(this, 112);
        messageParams.leftMargin = messageParams.rightMargin = Utils.dpToPx(this, 24);
        coverContainer.addView(messageView, messageParams);
    }

    private void showCover(FakeCover cover) {
        // The selector is hidden first so that back closes the preview instead of the screen.
        originLayout.setVisibility(View.GONE);

        // Both the cover and its container fill the layout.
        FrameLayout.LayoutParams coverLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        coverContainer.addView((View) cover, coverLayout);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        layout.addView(coverContainer, lp);
        cover.show();
    }

    public void maybePromptRating() {
        // Acts only on the first success: it sets fake_f_change, stores 1 as the counter and shows
        // the dialog at once. After that, onCreate does the counting and this method does nothing.
        if (!prefs.getBoolean("five_s_ed", false)) {
            if (!prefs.getBoolean("fake_f_change", false)) {
                prefs.edit().putBoolean("fake_f_change", true).apply();
                fiveStarRate = prefs.getInt("fa_five_rate", 0);
                prefs.edit().putInt("fa_five_rate", 1).apply();
                showRatingDialog();
            }
        }
    }

    public void showRatingDialog() {
        // Each button listener is given this dialog so it can cancel it; only the five-star button
        // sets five_s_ed.
        View view = View.inflate(this, R.layout.five_star_rating, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        Utils.setupDialogWindow(dialog.getWindow());
        dialog.setView(view);

        dialog.show();

        view.findViewById(R.id.next_time).setOnClickListener(new FakeSelectorActivity$5(this, dialog));
        view.findViewById(R.id.five_complaint).setOnClickListener(new FakeSelectorActivity$6(this, dialog));
        view.findViewById(R.id.five_star_button).setOnClickListener(new FakeSelectorActivity$7(this, dialog));
    }
}
