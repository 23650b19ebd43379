/*
 * Receives the result of the account credential check. A positive result opens
 * SetupPasswordActivity and closes this one. A negative one shows a failure message whose retry,
 * cancel and dismiss listeners decide whether to check again or finish. Any exception while
 * reading the result finishes the activity.
 */
package com.valvatec.lock.views.activities;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valvatec.applock.R;
import com.valvatec.data.Configure;
import com.valvatec.data.Preference;
import com.valvatec.lock.views.views.MessageBox;

final class ResetPatternActivity$3 implements AccountManagerCallback {
                final Activity activity;

                ResetPatternActivity$3(Activity activity) {
                    this.activity = activity;
                }

                 @Override
                 public void run(AccountManagerFuture future) {
                    try {
                        // Set before the result is read, so the delayed resume check does not
                        // finish the activity while this callback handles it.
                        ResetPatternActivity.verified = true;
                        // getResult throws if the check was cancelled or failed, which lands in
                        // the catch and finishes the activity.
                        Bundle bundle = (Bundle) future.getResult();
                        if (bundle.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)) {
                            Intent intent = new Intent(this.activity, SetupPasswordActivity.class);
                            // The new screen receives the stored config value under the first
                            // extra key.
                            intent.putExtra(Configure.extraKeys[0], Preference.getConfigInt());
                            this.activity.startActivity(intent);
                            this.activity.finish();
                            return;
                        }
                        MessageBox.Data data = new MessageBox.Data();
                        data.messageRes = R.string.id_verified_fail;
                        data.titleRes = R.string.forgot_passwd;
                        data.cancelable = true;
                        data.positiveTextRes = R.string.retry;
                        data.buttonMode = 3;
                        // Cleared before the message is shown, so only the retry handler can keep
                        // a dismissal from finishing the activity.
                        ResetPatternActivity.confirmed = false;
                        data.positiveListener = new ResetPatternActivity$3$1(this);
                        data.negativeListener = new ResetPatternActivity$3$2(this);
                        data.dismissListener = new ResetPatternActivity$3$3(this);
                        MessageBox.show(this.activity, data);
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        this.activity.finish();
                    }
                }
            }
