/*
 * Positive button of the reset dialog. It sets confirmed before starting the Google account check,
 * so the dialog's dismiss listener then leaves the activity open.
 */
package com.valvatec.lock.views.activities;

import android.content.DialogInterface;

class ResetPatternActivity$1 implements DialogInterface.OnClickListener {
                final ResetPatternActivity activity;

                ResetPatternActivity$1(ResetPatternActivity activity) {
                    this.activity = activity;
                }

                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                    ResetPatternActivity.confirmed = true;
                    ResetPatternActivity.verifyGoogleAccount(this.activity);
                }
            }
