/*
 * Runs shortly after the activity resumes from a pause and finishes it unless a credential
 * callback has set verified by then.
 */
package com.valvatec.lock.views.activities;

class ResetPatternActivity$5 implements Runnable {
                        final ResetPatternActivity activity;

                        ResetPatternActivity$5(ResetPatternActivity activity) {
                            this.activity = activity;
                        }

                         @Override
                         public void run() {
                            if (!ResetPatternActivity.verified) {
                                this.activity.finish();
                            }
                        }
                    }
