/*
 * Hosts a PhotoFragment that shows either photos or videos, chosen by a boolean in the launch
 * intent. The flag is read in handleIntent, restored in handleSavedState and saved in
 * onSaveInstanceState. It picks both the title resource and the fragment argument. As a
 * TitleCallback it rewrites the action bar title with a highlighted count, and back presses go to
 * the fragment first.
 */
package com.valvatec.lock.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;

import com.valvatec.applock.R;
import com.valvatec.lock.presenter.TitleCallback;
import com.valvatec.lock.views.views.PhotoFragment;

public class MediaActivity extends RootActivity implements TitleCallback {


    private boolean isVideo;
    PhotoFragment photoFragment;

    /**
     * Convenience launcher whose extra key must match the key read in handleIntent and in saved
     * state.
     */
    public static void start(Context context, boolean isVideo) {

        Intent intent = new Intent(context, MediaActivity.class);
        intent.putExtra("_cplva_ma_iv_", isVideo);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        isVideo = intent.getBooleanExtra("_cplva_ma_iv_", false);
    }

    @Override
    protected void handleSavedState(Bundle savedState) {
        // Restores the flag written by onSaveInstanceState under the same key.
        isVideo = savedState.getBoolean("_cplva_ma_iv_");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("_cplva_ma_iv_", isVideo);
    }


    @Override
    protected int getTitleResId() {
        return isVideo ? R.string.main_lock_video : R.string.main_lock_photo;
    }

    @Override
    protected Fragment createFragment() {
        // Kept in a field so onBackPressed can offer the back press to the fragment.
        photoFragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putBoolean("isVideo", isVideo);
        photoFragment.setArguments(args);
        return photoFragment;
    }


    @Override
    public void setSelectedCount(int count) {

        // Counts 0 and 1 use the singular album string and larger counts use the plural. A count
        // of 3 gives the edit text, a highlighted 3, then the app_photo_edit_albums text.
        switch (count) {

            case 0:
                getSupportActionBar().setTitle(Html.fromHtml("<font >" + getResources().getString(R.string.app_photo_edit) +
                        "</font><font color='#eb7676'> 0 </font><font>" + getResources().getString(R.string.app_photo_edit_album) + "</font>"));
                break;

            case 1:
                getSupportActionBar().setTitle(Html.fromHtml("<font >" + getResources().getString(R.string.app_photo_edit) +
                        "</font><font color='#eb7676'> " + count + " </font><font>" + getResources().getString(R.string.app_photo_edit_album) + "</font>"));
                break;

            default:
                getSupportActionBar().setTitle(Html.fromHtml("<font >" + getResources().getString(R.string.app_photo_edit) +
                        "</font><font color='#eb7676'> " + count + " </font><font>" + getResources().getString(R.string.app_photo_edit_albums) + "</font>"));
        }

    }

    @Override
    public void setTitleText(String title) {

    }

    @Override
    public void setSubtitle(String subtitle) {
        // Writes the given text as the action bar title, replacing the count title.
        getSupportActionBar().setTitle(subtitle);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first. Default handling runs only when it returns false
        // or when no fragment exists.
        if (photoFragment != null) {
            if (!photoFragment.handlesBackPress()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
