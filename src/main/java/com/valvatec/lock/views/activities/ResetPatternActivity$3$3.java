/*
 * Dismiss listener of the failed-verification message. Confirmed is cleared before the message is
 * shown, so any dismissal other than one after retry finishes the activity.
 */
package com.valvatec.lock.views.activities;

import android.content.DialogInterface;

class ResetPatternActivity$3$3 implements DialogInterface.OnDismissListener {
                        final ResetPatternActivity$3 callback;

                        ResetPatternActivity$3$3(ResetPatternActivity$3 callback) {
                            this.callback = callback;
                        }

                         @Override
                         public void onDismiss(DialogInterface dialog) {
                            if (!ResetPatternActivity.confirmed) {
                                this.callback.activity.finish();
                            }
                        }
                    }
