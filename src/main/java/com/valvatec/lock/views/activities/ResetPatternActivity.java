/*
 * Lets a user who forgot the pattern reset it by confirming Google account credentials. onCreate
 * clears the shared flags and starts the flow, either straight to verification or through a dialog
 * first. verifyGoogleAccount hands the check to the account manager, whose callback opens password
 * setup or offers a retry. The static confirmed and verified flags coordinate the dialog listeners
 * and the resume check, which finishes the screen when it returns from a pause with no
 * verification result.
 */
package com.valvatec.lock.views.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;

import com.valvatec.applock.R;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.views.views.MessageBox;

import java.util.regex.Pattern;

public class ResetPatternActivity extends BaseActivity {

    /**
     * These flags are static, so they are shared with the listener classes; each visit starts them
     * anew in onCreate.
     */
    static boolean confirmed = false;
    static boolean verified = false;

    /**
     * Created on the first resume after a pause and dropped in onDestroy.
     */
    Handler handler;
    /**
     * Set by onPause so that onPostResume can tell a return from another screen apart from the
     * first start.
     */
    boolean paused = false;

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(null);
        confirmed = verified = false;
        startReset();

    }

    public void startReset()  {
        // The direct-confirm extra skips the explanation dialog and goes straight to the
        // credential check.
        if (this.getIntent().getBooleanExtra("direct-confirm", false)) {
            // not show dialog

            verifyGoogleAccount(this);
        } else {
            // show dialog first
            ResetPatternActivity.createResetDialog(this, new ResetPatternActivity$1(this),
                    new ResetPatternActivity$2(this), false);
        }
    }

    /**
     * Builds and shows the explanation dialog through MessageBox and returns it; the caller
     * supplies the verify handler, the dismiss handler and whether the dialog is cancelable.
     */
    public static AlertDialog createResetDialog(Context context, DialogInterface.OnClickListener listener,
        DialogInterface.OnDismissListener dismissListener, boolean cancelable) {

        MessageBox.Data data = new MessageBox.Data();
        data.messageRes = R.string.login_with_email;
        data.titleRes = R.string.forgot_passwd;
        data.emphasized = true;
        data.cancelable = cancelable;
        data.positiveListener = listener;
        data.themeRes = R.style.MessageBox;
        data.positiveTextRes = R.string.verify;
        data.buttonMode = 2;
        data.dismissListener = dismissListener;
        return MessageBox.show(context, data);
    }

    /**
     * Confirms credentials on the first Google account whose name matches an email pattern. If none
     * matches, a message is shown and the activity finishes when it is dismissed.
     */
    public static void verifyGoogleAccount(final Activity activity) {

        boolean noGoogleAccount = true;
        AccountManager accountManager = (AccountManager) activity.getSystemService("account");
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        for (Account account : accounts) {
            // Only the first Google account whose name is an email address is checked; later
            // accounts are ignored.
            if (emailPattern.matcher(account.name).matches()) {
                // Passing the activity lets the account manager start the credential screen
                // itself, which pauses this activity and later triggers the resume check.
                accountManager.confirmCredentials(account, null, activity, new ResetPatternActivity$3(activity), null);
                noGoogleAccount = false;
                break;
            }
        }

        if (noGoogleAccount) {
            MessageBox.Data data = new MessageBox.Data();
            data.messageRes = R.string.no_google_account;
            data.titleRes = R.string.forgot_passwd;
            data.dismissListener = new ResetPatternActivity$4(activity);
            MessageBox.show(activity, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        paused = true;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // coming back without a started verification closes the screen
        if (paused) {
            paused = false;
            if (handler == null) {
                handler = new Handler(getMainLooper());
            }
            // The 200 ms delay gives the credential callback time to set verified before the check
            // runs.
            handler.postDelayed(new ResetPatternActivity$5(this), 200l);
        }
    }


    @Override
    protected void onDestroy() {
        handler  = null;
        super.onDestroy();
    }
}
