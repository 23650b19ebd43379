/*
 * Sets one of three lock credentials, chosen by a mode number read from the launching intent: a
 * numeric password, a drawn pattern or a secure email address. onCreate uses setupMode to build
 * exactly one layout. The password and pattern setups take the secret twice and store it through
 * Preference only after the second entry is accepted. The email setup stores one regex-checked
 * address, or an empty value after a confirmation dialog. The fromFirstOpen flag, carried in the
 * "ft_s" extra and in saved state, hides back buttons, sends tracking events and on success opens
 * ScanningActivity instead of returning RESULT_OK.
 */
package com.valvatec.lock.views.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatEditText;
import android.util.Patterns;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterfork.Bind;
import butterfork.ButterFork;

import com.valvatec.applock.R;
import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;
import com.valvatec.common.datatype.SBoolean;
import com.valvatec.data.Configure;
import com.valvatec.data.Preference;
import com.valvatec.domain.theme.ThemeChangedEvent;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.view.LockPatternView;
import com.valvatec.lock.view.PasswdDot;
import com.valvatec.lock.views.views.LockPatternUtils;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SetupPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key for the mode number in both the intent and the saved state; its value comes from
     * Configure.
     */
    public static final String EXTRA_SETUP_MODE = Configure.extraKeys[0];

    public LockPatternView patternView;
    /**
     * First pattern drawn, kept while the user draws it again for confirmation; it is a raw List
     * because the pattern listener passes raw lists.
     */
    public List savedPattern;
    /**
     * True while the next drawn pattern is compared with savedPattern instead of replacing it;
     * showConfirmPrompt sets it and resetDrawState clears it.
     */
    public boolean confirmingPattern = false;
    private int setupMode;
    /**
     * When true, back buttons are hidden and success leads on to ScanningActivity.
     */
    public boolean fromFirstOpen = false;
    /**
     * The ok button checks this to open the pattern layout instead, and the next keypad press
     * clears it.
     */
    public boolean resetPending = false;
    /**
     * Numeric setup step: 0 while entering the password, 1 while confirming it; the ok and cancel
     * buttons move it between the two values.
     */
    public byte passwordStep = 0;
    /**
     * Assigned only in setupPasswordLayout, so onClick relies on that layout having been set.
     */
    PasswdDot passwdDot;
    /**
     * ButterFork.bind in setupPatternLayout fills this field and tip; setupPasswordLayout does not
     * bind them.
     */
    @Bind("passwd_cancel")
    Button cancel;
    @Bind("tip")
    TextView tip;


    public SetupPasswordActivity() {
    }

    /**
     * 启动SetupPasswordActivity的接口
     *
     * @param activity 用于启动的Context
     * @param mode     1 == 设置密码, 2 == 设置图案, 6 == 设置安全邮箱
     */
    public static void start(Context activity, int mode) {
        Intent intent = new Intent(activity, SetupPasswordActivity.class);
        intent.putExtra(EXTRA_SETUP_MODE, mode);
        activity.startActivity(intent);
    }

    /**
     * Works like start but uses startActivityForResult, so the caller receives the RESULT_OK set
     * when a password or pattern is stored outside the first-open flow.
     */
    public static void startForResult(Activity activity, int mode, int requestCode) {
        Intent intent = new Intent(activity, SetupPasswordActivity.class);
        intent.putExtra(EXTRA_SETUP_MODE, mode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupMode is read after super.onCreate returns; any mode other than 1, 2 or 6, including
        // 0 when nothing set it, leaves the activity without a content view.
        switch (setupMode) {
            case 1:
                setupPasswordLayout();
                break;
            case 2:
                setupPatternLayout();
                break;
            case 6:
                setupEmailLayout();
                break;
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A missing mode extra falls back to 2, the pattern setup.
        this.setupMode = intent.getIntExtra(EXTRA_SETUP_MODE, 2);
        fromFirstOpen = intent.getBooleanExtra("ft_s", false);
        if (fromFirstOpen) TrackerApi.getInstance().sendEventWithValue("首次打开应用",
                "设置密码页面浏览", "", 1L);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the flag and the mode survive recreation; typed digits, passwordStep and any saved
        // pattern are lost, so the rebuilt screen starts from its first step.
        outState.putBoolean("ft_s", fromFirstOpen);
        outState.putInt(EXTRA_SETUP_MODE, setupMode);
    }

    @Override
    protected void handleSavedState(Bundle savedInstanceState) {
        super.handleSavedState(savedInstanceState);
        this.fromFirstOpen = savedInstanceState.getBoolean("ft_s");
        // getInt returns 0 when the key is absent, and onCreate treats 0 as no known mode.
        this.setupMode = savedInstanceState.getInt(EXTRA_SETUP_MODE);
    }

    /**
     * Keypad handler: each press adds the first character of the pressed button's label, so the
     * view must be a Button with non-empty text.
     */
    @Override
    public void onClick(View view) {
        if (com.valvatec.data.Preference.isVibrateOn()) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }

        // The second argument is true only on the confirm step, when passwdDot has left
        // first-entry mode.
        passwdDot.addChar(((Button) view).getText().charAt(0), !passwdDot.firstEntry);
        // Any key press cancels a pending switch to the pattern layout and restores the ok
        // button's next label and colour.
        if (resetPending) {
            resetPending = false;
            Button okButton = (Button) findViewById(R.id.ok);
            okButton.setText(R.string.next);
            okButton.setTextColor(getResources().getColor(R.color.body_text_1_inverse));
        }
    }

    public void showEmptyPasswordToast() {
        Toast toast = Toast.makeText(this, R.string.passwd_empty, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    /**
     * Returns the pattern screen to its first-drawing state; savedPattern is kept as it is, and
     * the next accepted drawing overwrites it.
     */
    public void resetDrawState() {
        confirmingPattern = false;
        tip.setTextColor(getResources().getColor(R.color.body_text_1_inverse));
        tip.setText(R.string.draw_graphical_passwd);
        tip.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.INVISIBLE);
        cancel.setText(R.string.use_normal);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupPasswordLayout();
            }
        });
    }

    /**
     * Enters the confirm step: the next pattern is checked against savedPattern, and cancel now
     * restarts from the first drawing.
     */
    public void showConfirmPrompt() {
        confirmingPattern = true;
        tip.setText(R.string.draw_graphical_passwd_again);
        cancel.setVisibility(View.VISIBLE);
        cancel.setText(R.string.reset_passwd_2_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetDrawState();
            }
        });
    }

    void setupPatternLayout() {
        setContentView(R.layout.graph_view_settle);
        // Binding must follow setContentView so that tip and cancel point at this layout's views
        // before resetDrawState uses them at the end.
        ButterFork.bind(this);

        View backButton = findViewById(R.id.back);
        if (fromFirstOpen) {
            backButton.setVisibility(View.GONE);
        }

        patternView = (LockPatternView) findViewById(R.id.lpv_lock);
        // The drawn path stays visible during setup.
        patternView.setHidePath(false);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List pattern) {
            }

            @Override
            public void onPatternDetected(List pattern) {
                // On a mismatch confirmingPattern stays true, so the user can retry the
                // confirmation without redrawing the first pattern.
                if (confirmingPattern) {
                    if (!LockPatternUtils.patternsEqual(pattern, savedPattern)) {
                        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                        // Opaque red ARGB colour for the error text.
                        tip.setTextColor(0xffcc0000);
                        tip.setText(R.string.passwd_not_match);
                        // After 700 ms the wrong pattern is cleared and the confirm prompt comes
                        // back, still on the confirm step.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                patternView.clearPattern();
                                tip.setTextColor(getResources().getColor(R.color.body_text_1_inverse));
                                tip.setText(R.string.draw_graphical_passwd_again);
                            }
                        }, 700);
                    } else {
                        try {
                            // savedPattern, which equals the drawn list here, is serialized and
                            // stored under key 2, and setConfigInt records 2, the same number as
                            // the pattern mode.
                            com.valvatec.data.Preference.setConfigString(2, LockPatternUtils.serialize(savedPattern));
                            com.valvatec.data.Preference.setConfigInt(2);
                            Toast.makeText(SetupPasswordActivity.this, R.string.passwd_is_set, Toast.LENGTH_SHORT).show();
                            // In the first-open flow the static FirstOpenActivity.instance must be
                            // set; if any step in this try throws, the catch only prints the trace
                            // and the screen stays open.
                            if (fromFirstOpen) {
                                TrackerApi.getInstance().sendEventWithValue("首次打开应用",
                                        "确认密码下一步点击", "", 1L);
                                FirstOpenActivity.instance.finish();
                                finish();
                                Intent it = new Intent(getApplication(), ScanningActivity.class);
                                it.putExtra("setsuccessful", true);
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(it);
                            } else {
                                // Outside the first-open flow the caller gets RESULT_OK, which
                                // callers of startForResult can check.
                                setResult(RESULT_OK);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // First drawing: a 2-cell stroke, for example, shows pattern_too_small and is
                    // cleared after 700 ms, and confirmingPattern stays false.
                    if (pattern.size() < 3) {
                        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                        tip.setTextColor(0xffcc0000);
                        tip.setText(R.string.pattern_too_small);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                patternView.clearPattern();
                                tip.setTextColor(getResources().getColor(R.color.body_text_1_inverse));
                                tip.setText(R.string.draw_graphical_passwd);
                            }
                        }, 700);
                    } else {
                        // The cells are copied, so savedPattern never shares the list passed to
                        // the listener; an existing list is refilled rather than replaced.
                        if (savedPattern == null) savedPattern = new ArrayList(pattern);
                        else {
                            savedPattern.clear();
                            savedPattern.addAll(pattern);
                        }
                        patternView.clearPattern();
                        // The grid is cleared before the confirm prompt so the second drawing
                        // starts empty.
                        showConfirmPrompt();
                        if (fromFirstOpen)
                            TrackerApi.getInstance().sendEventWithValue("首次打开应用",
                                    "设置密码下一步点击", "", 1L);
                    }
                }
            }
        });

        // Runs last so tip and cancel start in the first-drawing state, with the pattern listener
        // already in place.
        resetDrawState();
    }

    /**
     * Builds the numeric password screen; passwdDot calls onPasswordMatched with the entered
     * string, and the ok and cancel buttons move passwordStep between entry and confirmation.
     */
    public void setupPasswordLayout() {
        setContentView(R.layout.passwd_settle);

        View backButton = findViewById(R.id.back);
        if (fromFirstOpen) {
            backButton.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView backspaceButton = (ImageView) findViewById(R.id.backspace);
        backspaceButton.setColorFilter(getResources().getColor(R.color.numpad_color));

        passwdDot = (PasswdDot) findViewById(R.id.passwd_dot_id);
        // passwdDot starts in first-entry mode and leaves it only on the confirm step.
        passwdDot.setFirstEntry(true);
        passwdDot.setCheckListener(new PasswdDot.ICheckListener() {
            @Override
            public void onPasswordMatched(String str) {
                com.valvatec.data.Preference.setConfigString(1, str);
                com.valvatec.data.Preference.setConfigInt(1);
                Toast.makeText(SetupPasswordActivity.this, R.string.passwd_is_set, Toast.LENGTH_SHORT).show();
                if (fromFirstOpen) {
                    // In the first-open flow the first_open_ flag is cleared before moving on to
                    // ScanningActivity with setsuccessful set.
                    new SBoolean("first_open_", true).setValue(false);
                    finish();
                    Intent it = new Intent(getApplication(), ScanningActivity.class);
                    it.putExtra("setsuccessful", true);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        final Button button = (Button) findViewById(R.id.ok);
        button.setText(R.string.next);
        button.setVisibility(View.VISIBLE);
        // With no background, the ok button shows as plain coloured text.
        button.setBackgroundDrawable(null);
        button.setTextColor(getResources().getColor(R.color.body_text_1_inverse));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a switch is pending, ok opens the pattern layout instead of advancing the
                // password steps.
                if (resetPending) {
                    setupPatternLayout();
                } else {
                    if (passwordStep == 0) {
                        // An empty first entry is refused with a toast, and passwordStep stays 0.
                        if (passwdDot.isEmpty()) {
                            showEmptyPasswordToast();
                            return;
                        }
                        // Step 1: passwdDot leaves first-entry mode and is emptied so the user
                        // types the password again, and the ok label changes to the reset text.
                        passwordStep++;

                        passwdDot.setFirstEntry(false);
                        passwdDot.reset();
                        button.setText(R.string.reset_passwd_2_btn);
                        button.setTextColor(getResources().getColor(R.color.body_text_1_inverse));
                        button.setBackgroundDrawable(null);

                        ((TextView) findViewById(R.id.title)).setText(R.string.confirm_pass);
                        ((TextView) findViewById(R.id.tip)).setText(R.string.confirm_passwd_tip);
                    } else if (passwordStep == 1) {
                        // On step 1 the ok button acts as a reset: it goes back to step 0 with an
                        // empty first entry and discards what was typed.
                        passwordStep = 0;

                        passwdDot.setFirstEntry(true);
                        passwdDot.reset();
                        button.setText(R.string.next);

                        ((TextView) findViewById(R.id.title)).setText(R.string.set_pass);
                        ((TextView) findViewById(R.id.tip)).setText(R.string.set_passwd_tip);
                    }
                }
            }
        });

        findViewById(R.id.backspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (com.valvatec.data.Preference.isVibrateOn()) {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                }

                // Removes the last entered character, after the same optional haptic feedback the
                // keypad keys give.
                passwdDot.deleteChar();
            }
        });

        findViewById(R.id.passwd_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel on the first step leaves the screen. On the confirm step it goes back one
                // step, to a fresh first entry with the "next" button.
                if (passwordStep == 0) {
                    onBackPressed();
                } else {
                    passwordStep--;

                    passwdDot.setFirstEntry(true);
                    passwdDot.reset();
                    ((TextView) findViewById(R.id.title)).setText(R.string.set_pass);
                    ((TextView) findViewById(R.id.tip)).setText(R.string.set_passwd_tip);
                    button.setText(R.string.next);
                }
            }
        });
    }

    /**
     * 设置安全邮箱
     */
    private void setupEmailLayout() {
        // Prefills the box when an address can be found and stores the user's choice through
        // Preference.
        setContentView(R.layout.secure_email);
        int startIndex = 0;
        final AppCompatEditText text = (AppCompatEditText) findViewById(R.id.email_box);
        text.setFocusableInTouchMode(true);
        text.setFocusable(true);

        // Prefill order is the saved email if Patterns.EMAIL_ADDRESS accepts it, otherwise the
        // first device account name it accepts; getSavedEmail must not return null, because
        // matcher throws on null.
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        String email = Preference.getSavedEmail();
        if (!emailPattern.matcher(email).matches()) {
            for (final Account account : AccountManager.get(this).getAccounts()) {
                if (emailPattern.matcher(account.name).matches()) {
                    email = account.name;
                    text.setText(email);
                    // startIndex is the prefilled length, so setSelection puts the cursor after
                    // the text; it stays 0 when nothing is prefilled.
                    startIndex = email.length();
                    break;
                }
            }
        } else {
            text.setText(email);
            startIndex = email.length();
        }
        text.setSelection(startIndex);

        if (startIndex == 0) {
            // no email prefilled: bring up the soft keyboard after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.toggleSoftInput(text.getContext(), text);
                }
            }, 200);
        }
        findViewById(R.id.email_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String saveEmail = text.getText().toString();

                // An empty box asks for confirmation: no only closes the dialog, while yes stores
                // an empty email and finishes.
                if (0 == saveEmail.length()) {
                    new AlertDialog.Builder(v.getContext()).setCancelable(true)
                            .setMessage(R.string.warning_for_no_secure_email)
                            .setNegativeButton(android.R.string.no, null)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Utils.toggleSoftInput(SetupPasswordActivity.this, null);
                                    Preference.setSavedEmail("");

                                    // ThemeChangedEvent is posted whether an address or an empty
                                    // value is saved.
                                    EventBus.getDefault().post(new ThemeChangedEvent());
                                    if (fromFirstOpen) {
                                        TrackerApi.getInstance().sendEvent("首次打开应用", "未设置邮箱");
                                    }
                                    finishSetup();
                                }
                            }).create().show();
                    return;
                }

                if (!saveEmail.matches("[a-zA-Z0-9_.-]{1,32}+@[a-zA-Z0-9_-]+(\\.[a-zA-Z]+){1,6}")) {
                    new AlertDialog.Builder(v.getContext()).setCancelable(true)
                            .setMessage(R.string.email_address_invalid)
                            .setIcon(R.drawable.icon).setPositiveButton(android.R.string.ok, null).create().show();
                    return;
                }

                // For a valid address the keyboard is hidden, the address stored and the event
                // posted before finishing.
                Utils.toggleSoftInput(v.getContext(), null);
                Preference.setSavedEmail(saveEmail);
                EventBus.getDefault().post(new ThemeChangedEvent());

                if (fromFirstOpen) {
                    TrackerApi.getInstance().sendEvent("首次打开应用", "邮箱设置成功");
                }
                finishSetup();
            }
        });
    }

    /**
     * Ends the email setup: in the first-open flow ScanningActivity is started first with
     * brought-to-front and from-background flags, and this screen is finished in every case.
     */
    public void finishSetup() {
        if (fromFirstOpen) {
            Intent it = new Intent(this, ScanningActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_FROM_BACKGROUND);
            startActivity(it);
        }

        finish();
    }
}
