/*
 * Base for activities that receive EventBus events while resumed and defer activity results.
 * onActivityResult stores results for request codes 1000 and above in an Intent, and onPostResume
 * replays them through onResult. Subclasses implement handleIntent, which runs on a fresh start
 * and on every new intent, and may override handleSavedState and onResult. The class also keeps
 * its own destroyed and stopped flags.
 */
package com.valvatec.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.zhy.autolayout.AutoLayoutActivity;

import java.lang.reflect.Method;

import org.simple.eventbus.EventBus;

public abstract class BaseActivity extends AutoLayoutActivity {
    private boolean destroyed;
    boolean stopped;

    /**
     * Result data carrying the request and result codes in the "_code_" and "_result_" extras;
     * resultPending says whether onPostResume should deliver it.
     */
    private Intent pendingIntent;
    private boolean resultPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultPending = false;
        EventBus.getDefault().register(this);
        // A restored instance goes to handleSavedState, and only a fresh start goes to
        // handleIntent.
        if (savedInstanceState != null) {
            handleSavedState(savedInstanceState);
        } else {
            handleIntent(getIntent());
        }
    }

    protected void handleSavedState(Bundle state) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        handleIntent(intent);
    }

    abstract protected void handleIntent(Intent i);

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Registers again after each onPause unregistration, so events arrive while the activity
        // is resumed.
        EventBus.getDefault().register(this);
        if (resultPending) {
            resultPending = false;
            Intent data = pendingIntent;
            pendingIntent = null;
            // The defaults apply only if the extras are missing. The extras are removed so
            // onResult sees just the caller's data.
            int requestCode = data.getIntExtra("_code_", 1000);
            int resultCode = data.getIntExtra("_result_", RESULT_OK);
            data.removeExtra("_code_");
            data.removeExtra("_result_");
            onResult(requestCode, resultCode, data);
        }
    }

    protected void onResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes below 1000 take the normal path. For example, code 1001 with RESULT_OK is held
        // until onPostResume, while RESULT_CANCELED clears resultPending, so that result is never
        // delivered.
        if (requestCode >= 1000) {
            resultPending = resultCode != RESULT_CANCELED;
            if (data == null) {
                // A null result gets an empty Intent so the codes have somewhere to travel.
                data = new Intent();
            }
            pendingIntent = data;
            data.putExtra("_code_", requestCode).putExtra("_result_", resultCode);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void setMenuIconsVisible(Menu m, boolean v) {
        try {
            // Reflection on a non-public menu method; if the menu class lacks it, every exception
            // and error is swallowed and nothing changes.
            Method method = m.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            method.setAccessible(true);
            method.invoke(m, v);
        } catch (Exception | Error e) {
        }
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // True from onStop until the next onStart.
        stopped = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    public boolean isStopped() {
        return stopped;
    }
}
