/*
 * Dismiss listener of the no-Google-account message. It finishes the activity, since without a
 * matching account no verification can start.
 */
package com.valvatec.lock.views.activities;

import android.app.Activity;
import android.content.DialogInterface;

final class ResetPatternActivity$4 implements DialogInterface.OnDismissListener {
                        final Activity activity;

                        ResetPatternActivity$4(Activity activity) {
                            this.activity = activity;
                        }

                         @Override
                         public void onDismiss(DialogInterface dialog) {
                            this.activity.finish();
                        }
                    }
