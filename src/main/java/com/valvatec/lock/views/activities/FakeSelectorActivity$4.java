/*
 * Reacts to the user closing a previewed cover. It dismisses the cover, saves the position
 * captured when the preview began, and logs an event that differs between position 2 and the
 * others. It then confirms with a toast and may ask for a rating.
 */
package com.valvatec.lock.views.activities;

import android.widget.Toast;

import com.valvatec.applock.R;
import com.valvatec.common.TrackerApi;
import com.valvatec.lock.views.views.FakeCover;

class FakeSelectorActivity$4 implements FakeCover.OnCloseListener {
    final FakeSelectorActivity activity;
    final int position;

    FakeSelectorActivity$4(FakeSelectorActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClose(FakeCover cover) {
        cover.dismiss();
        // Only rows 1 and 2 create this listener, so applyFakeCover also tears the preview down.
        activity.applyFakeCover(position);
        if (position == 2) {
            TrackerApi.getInstance().sendEvent("\u4f2a\u88c5\u754c\u9762",
                    "\u6307\u7eb9\u6210\u529f");
        } else {
            TrackerApi.getInstance().sendEvent("\u4f2a\u88c5\u754c\u9762",
                    "\u5f3a\u5236\u5173\u95ed\u6210\u529f");
        }

        Toast.makeText(activity, R.string.set_fake_success, Toast.LENGTH_SHORT).show();
        activity.maybePromptRating();
    }

    @Override
    public void onDismiss(FakeCover cover) {
    }
}
