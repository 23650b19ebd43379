/*
 * Dismiss listener of the reset dialog. Unless the positive button has already set confirmed,
 * dismissing the dialog by any other means finishes the reset activity.
 */
package com.valvatec.lock.views.activities;

import android.content.DialogInterface;

class ResetPatternActivity$2 implements DialogInterface.OnDismissListener {
                final ResetPatternActivity activity;

                ResetPatternActivity$2(ResetPatternActivity activity) {
                    this.activity = activity;
                }

                 @Override
                 public void onDismiss(DialogInterface dialog) {
                    if (!ResetPatternActivity.confirmed) {
                        this.activity.finish();
                    }
                }
            }
