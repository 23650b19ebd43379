/*
 * Shows a splash screen that animates an icon and a text label, then hands off to PatternActivity.
 * It marks the app as opened by clearing a stored first-open flag. When the text animation ends it
 * waits a further second, finishes itself and starts the pattern screen.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;

import com.valvatec.applock.R;
import com.valvatec.common.datatype.SBoolean;
import com.valvatec.lock.BaseActivity;

public class LaunchPage extends BaseActivity {

    /**
     * Stored boolean under the key first_open_, defaulting to true. It is set to false every time
     * this screen is created.
     */
    private static SBoolean firstOpen = new SBoolean("first_open_", true);

    @Bind("launchicon")
    ImageView lauachIcon;

    @Bind("launchtext")
    TextView launchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.launchpage);


        // setStatusBarColor exists only from API 21, so older devices keep the theme's bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.theme_primary));

        }
        ButterFork.bind(this);
        firstOpen.setValue(false);

        Animation translate = AnimationUtils.loadAnimation(this, R.anim.launchpage_icon_translate);
        // Fill-after keeps both views at their final animated position and opacity instead of
        // snapping back.
        translate.setFillAfter(true);

        Animation alpha = AnimationUtils.loadAnimation(this, R.anim.launchpage_text_alpha);
        alpha.setFillAfter(true);

        lauachIcon.startAnimation(translate);
        launchText.startAnimation(alpha);

        // Only the end of the text animation drives navigation; nothing listens to the icon
        // animation.
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // the second's wait is posted, so the main thread goes on meanwhile
                launchText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LaunchPage.this.finish();
                        Intent i = new Intent(getApplicationContext(), PatternActivity.class);
                        // The new-task flag is needed because the activity is started from the
                        // application context rather than from this activity.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LaunchPage.this.getApplicationContext().startActivity(i);
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }


    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }


}
