/*
 * Stand-in for ButterFork's butterfork.internal.DebouncingOnClickListener, the base of the click
 * listeners in the app's $$ViewBinder classes: after one click, further clicks on any such
 * listener are ignored until the main loop has handled the next message.
 */
package butterfork.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private static boolean enabled = true;

    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            new Handler(Looper.getMainLooper()).post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
