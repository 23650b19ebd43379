/*
 * Shows one intruder photo passed inside the start intent. start stores the IntruderEntity as a
 * serializable extra under EXTRA_INTRUDER, and handleIntent, the BaseActivity hook, reads it back,
 * decodes the saved image file into the photo view and puts the app name and time below it.
 */
package com.valvatec.lock.views.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatec.applock.R;
import com.valvatec.data.IntruderEntity;
import com.valvatec.lock.BaseActivity;

/**
 * One intruder photo full screen, with the app it was taken on and the time.
 */
public class IntruderViewerActivity extends BaseActivity {
    private static final String EXTRA_INTRUDER = "intruder";

    public static void start(Context context, IntruderEntity intruder) {
        Intent intent = new Intent(context, IntruderViewerActivity.class);
        intent.putExtra(EXTRA_INTRUDER, intruder);
        // Lets start work from a context that is not an Activity, such as a service, where
        // startActivity without a new task fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent i) {
        setContentView(R.layout.intruder_viewer);
        IntruderEntity intruder = (IntruderEntity) i.getSerializableExtra(EXTRA_INTRUDER);
        ((ImageView) findViewById(R.id.intruder_image)).setImageBitmap(BitmapFactory.decodeFile(intruder.imagePath));
        // If the app is no longer installed, getApplicationInfo throws NameNotFoundException and
        // the raw package name stays as the label, e.g. "com.x.y  " followed by the date.
        CharSequence app = intruder.packageName;
        try {
            PackageManager pm = getPackageManager();
            app = pm.getApplicationInfo(intruder.packageName, 0).loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.intruder_date)).setText(app + "  " + intruder.date);
    }
}
