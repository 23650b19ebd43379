/*
 * Retry button of the failed-verification message. It clears verified so the delayed resume check
 * can finish the screen again, sets confirmed so the dismiss listener keeps the screen open, and
 * reruns the account check.
 */
package com.valvatec.lock.views.activities;

import android.content.DialogInterface;

class ResetPatternActivity$3$1 implements DialogInterface.OnClickListener {
                        final ResetPatternActivity$3 callback;

                        ResetPatternActivity$3$1(ResetPatternActivity$3 callback) {
                            this.callback = callback;
                        }

                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                            ResetPatternActivity.verified = false;
                            ResetPatternActivity.confirmed = true;
                            ResetPatternActivity.verifyGoogleAccount(this.callback.activity);
                        }
                    }
