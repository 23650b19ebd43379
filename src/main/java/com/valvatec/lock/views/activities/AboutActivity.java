/*
 * About screen. onCreate inflates the layout, binds the toolbar with ButterFork, installs it as
 * the action bar with an up button, and shows the package's versionName. onClick maps each link
 * view id to a URI from string resources and opens it with an ACTION_VIEW intent. If starting it
 * throws, the exception message is shown in a toast. The up button behaves like back.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterfork.Bind;
import butterfork.ButterFork;

import com.valvatec.applock.R;
import com.valvatec.lock.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Bind("toolbar") Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        // Must follow setContentView so the toolbar can be found in the inflated layout; the next
        // line uses it.
        ButterFork.bind(this);
        toolbar.setTitle(R.string.help_about);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        try {
            TextView tvVersion = (TextView) findViewById(R.id.version);
            PackageManager packageManager = getPackageManager();
            // Reads this app's own package; if that fails, the error is only logged and the
            // version text keeps its layout value.
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            tvVersion.setText(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The starting intent is ignored on this screen.
     */
    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public void onClick(View v) {
        Uri uri = null;
        switch (v.getId()) {
            case R.id.website:
                uri = Uri.parse(getString(R.string.url_website));
                break;
            case R.id.privacy_policy:
                uri = Uri.parse(getString(R.string.url_privacy_policy));
                break;
            case R.id.translate:
                uri = Uri.parse(getString(R.string.url_help_us_translate));
                break;
            case R.id.support:
                // A mailto: URI lets an email app handle the view intent.
                uri = Uri.parse("mailto:" + getString(R.string.email_support));
                break;
            case R.id.google:
                uri = Uri.parse(getString(R.string.url_like_in_google_plus));
                break;
            case R.id.twitter:
                uri = Uri.parse(getString(R.string.url_like_in_twitter));
                break;
            case R.id.facebook:
                uri = Uri.parse(getString(R.string.url_like_in_facebook));
                break;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // Catches anything startActivity throws, such as when no installed app can open the URI,
        // and shows the message instead of crashing.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
