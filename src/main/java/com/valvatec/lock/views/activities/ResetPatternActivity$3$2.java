/*
 * Negative button of the failed-verification message. It finishes the activity that started the
 * credential check, so the reset ends without a retry.
 */
package com.valvatec.lock.views.activities;

import android.content.DialogInterface;

class ResetPatternActivity$3$2 implements DialogInterface.OnClickListener {
                        final ResetPatternActivity$3 callback;

                        ResetPatternActivity$3$2(ResetPatternActivity$3 callback) {
                            this.callback = callback;
                        }

                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                            this.callback.activity.finish();
                        }
                    }
