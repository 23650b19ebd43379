/*
 * Shows the outcome of a privacy scan as a list of cards and lets the user act on each one. The
 * static start method puts the whole ScanResult into the Preference cache and sends only the score
 * as the "sc" extra; handleIntent or handleSavedState read both back, and onCreate finishes if the
 * result is still null. The itemTypes list drives the RecyclerView: each entry is a view type that
 * onCreateViewHolder and onBindViewHolder switch on. Cards that open another screen store their
 * type in pendingItemType, and onPostResume hands it to onItemResolved to drop the card. Several
 * actions finish and relaunch this activity so onCreate rebuilds the list from current
 * preferences.
 */
package com.valvatec.lock.views.activities;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterfork.Bind;
import butterfork.ButterFork;

import com.valvatec.ad.NativeAdMaster;
import com.valvatec.applock.R;
import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;
import com.valvatec.commonview.WidgetContainer;
import com.valvatec.data.Preference;
import com.valvatec.data.lock.AppEntity;
import com.valvatec.data.media.File;
import com.valvatec.data.scan.ScanResult;
import com.valvatec.domain.scan.ScanAPI;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.misc.DAM;
import com.valvatec.lock.presenter.LoadImagePresenter;
import com.valvatec.lock.views.views.AnimationImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * All activity state lives in fields that the adapter's anonymous callbacks read and change
 * directly, so the adapter has no copy of its own.
 */
public class ScanResultActivity extends BaseActivity {
    /**
     * Filled by the generated ScanResultActivity$$ViewBinder during ButterFork.bind(this) in
     * onCreate.
     */
    @Bind("result_list_view")
    RecyclerView listView;
    @Bind("toolbar")
    Toolbar toolbar;
    /**
     * -999 is the "nothing pending" marker; a click that leaves for another screen sets it, and
     * onPostResume consumes it once and resets it.
     */
    int pendingItemType = -999;
    /**
     * Taken from the Preference cache rather than the intent; its counts and lists fill the card
     * texts and previews.
     */
    ScanResult scanResult;
    /**
     * Ordered view types of the cards, stored as boxed Integers; a list index is also the adapter
     * position, so any removal must be followed by a matching notify call.
     */
    ArrayList itemTypes;
    /**
     * Attached in onCreate and in every onStart, detached in onStop; thumbnails and icons are
     * loaded through it while binding cards.
     */
    LoadImagePresenter imagePresenter;
    /**
     * Every ad holder created, kept so onDestroy can release each ad view.
     */
    ArrayList adViewHolders = new ArrayList();
    /**
     * The issue types from the scan result, appended after the extra cards that onCreate puts
     * first.
     */
    private ArrayList defaultItems;
    /**
     * The score from the "sc" extra, used for the first toolbar style; it is 50 when the activity
     * is relaunched by one of its own intents, which carry no extra.
     */
    private int score;

    /**
     * Only the score travels in the intent; the full result goes into the cache under
     * "_cplva_sra_r_", which handleIntent and handleSavedState read. Any exception from starting
     * or from the cast is printed and swallowed, so the caller gets no error.
     */
    public static void start(Context context, ScanResult scanResult) {
        try {
            Intent intent = new Intent(context, ScanResultActivity.class);
            intent.putExtra("sc", scanResult.score);
            Preference.putCache("_cplva_sra_r_", scanResult);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A missing extra gives 50, which is what every self-relaunch in this class produces.
        score = intent.getIntExtra("sc", 50);
        scanResult = (ScanResult) Preference.getCache("_cplva_sra_r_");
    }

    @Override
    protected void handleSavedState(Bundle savedState) {
        // Restored from onSaveInstanceState; the result itself is not in the bundle, so it must
        // still be in the cache.
        score = savedState.getInt("sc");
        scanResult = (ScanResult) Preference.getCache("_cplva_sra_r_");
        // Without a cached result there is nothing to show, so the activity closes instead of
        // building an empty list.
        if (scanResult == null) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the score is saved; the result stays in the Preference cache between recreations.
        outState.putInt("sc", score);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate attaches once already; attaching again here pairs with the detach in onStop so
        // the presenter is active whenever the activity is visible.
        imagePresenter.attach(getApplicationContext());
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after returning from a screen opened by a card, so the stored type is checked once
        // against the scan result and then cleared.
        if (pendingItemType != -999) {
            onItemResolved(pendingItemType);
            pendingItemType = -999;
        }
    }

    /**
     * Asks ScanAPI.checkScanNeeded about the type against the current result; when it answers
     * false the list is left unchanged. Otherwise the toolbar is restyled from scanResult.score
     * and the last card of that type is removed with a single notifyItemRemoved, so the other
     * cards keep their positions.
     */
    public void onItemResolved(int itemType) {
        if (!ScanAPI.getInstance().checkScanNeeded(itemType, scanResult)) {
            return;
        }
        applyScoreStyle(scanResult.score);
        // -1 means the type was no longer listed, for example a second resolve of the same card,
        // and then the adapter is not told anything.
        final int index = removeItemType(itemType);
        if (index >= 0) {
            listView.getAdapter().notifyItemRemoved(index);
        }
    }

    @Override
    protected void onStop() {
        // Detach happens before super.onStop so the presenter stops work while the activity is
        // still in a known state.
        imagePresenter.detach();
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView means toolbar and listView are never bound on this path.
        if (scanResult == null) {
            finish();
            return;
        }

        itemTypes = scanResult.getIssueTypes();
        defaultItems = scanResult.getIssueTypes();
        DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        // When the DAM component is not an active device admin, a card to enable it is added
        // below.
        boolean adminActive = policyManager.isAdminActive(new ComponentName(this, DAM.class));
        // Both branches put the same extra cards first in the order 6, 8, 9; only the non-empty
        // case then appends the scan's own issue types. Example: refresh allowed, admin inactive
        // and battery setting already on give 6 then 8 before any issue types.
        if (itemTypes.size() == 0) {
            itemTypes.clear();
            itemTypes = new ArrayList();
            if (Preference.isRefreshAllowed()) {
                itemTypes.add(6); // rate prompt
            }
            if (!adminActive) {
                itemTypes.add(8); // device admin
            }
            if (!Preference.isBatterySetting()) {
                itemTypes.add(9); // battery screen saver
            }
        } else {
            itemTypes.clear();
            itemTypes = new ArrayList();
            if (Preference.isRefreshAllowed()) {
                itemTypes.add(6); // rate prompt
            }
            if (!adminActive) {
                itemTypes.add(8); // device admin
            }
            if (!Preference.isBatterySetting()) {
                itemTypes.add(9); // battery screen saver
            }

            for (int i = 0; i < defaultItems.size(); i++) {
                itemTypes.add(defaultItems.get(i));
            }
        }
        // The layout must be inflated before bind can find the toolbar and list, and
        // applyScoreStyle needs the bound toolbar.
        setContentView(R.layout.scan_result);
        ButterFork.bind(this);
        imagePresenter = LoadImagePresenter.getInstance();
        imagePresenter.attach(getApplicationContext());
        applyScoreStyle(score);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow, handled as android.R.id.home in onOptionsItemSelected.
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemViewType(final int position) {
                // Each card's view type is exactly the Integer stored at its position, so the list
                // contents choose the layouts.
                return (int) itemTypes.get(position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

                final Context context = parent.getContext();
                RecyclerView.ViewHolder viewHolder = null;
                switch (viewType) {


                    // Photos (1) and videos (2) share one layout; the resolve button and the whole
                    // row both open NormalMediaActivity and record the type so the card is
                    // rechecked on return.
                    case 1: // new photos
                    case 2: { // new videos
                        View view = getLayoutInflater().inflate(R.layout.scan_result_it_media, parent, false);
                        viewHolder = new MyViewHolder(view);
                        ((MyViewHolder) viewHolder).resolve.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // viewType 2 selects the video mode of NormalMediaActivity,
                                // anything else photos.
                                boolean isVideo = viewType == 2;
                                TrackerApi.getInstance().sendEventWithValue("结果页", isVideo ? "视频问题点击" : "图片问题点击", "", 1L);
                                NormalMediaActivity.launch(ScanResultActivity.this, isVideo);
                                pendingItemType = viewType;
                            }
                        });
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                boolean isVideo = viewType == 2;
                                TrackerApi.getInstance().sendEventWithValue("结果页", isVideo ? "视频问题点击" : "图片问题点击", "", 1L);
                                NormalMediaActivity.launch(ScanResultActivity.this, isVideo);
                                pendingItemType = viewType;
                            }
                        });
                        break;
                    }

                    // Both use the common layout; type 4 opens FakeSelectorActivity and is
                    // rechecked on return through pendingItemType, while type 3 is rechecked at
                    // once without leaving the screen.
                    case 3: // intruder selfie
                    case 4: { // fake cover
                        View view = getLayoutInflater().inflate(R.layout.scan_result_it_common, parent, false);
                        viewHolder = new MyViewHolder(view);
                        ((MyViewHolder) viewHolder).resolve.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (viewType == 4) {
                                    TrackerApi.getInstance().sendEventWithValue("结果页", "伪装问题点击", "", 1L);
                                    pendingItemType = viewType;
                                    startActivity(new Intent(ScanResultActivity.this, FakeSelectorActivity.class));
                                } else {
                                    TrackerApi.getInstance().sendEventWithValue("结果页", "入侵者检测点击", "", 1L);
                                    onItemResolved(viewType);
                                }

                            }
                        });
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (viewType == 4) {
                                    TrackerApi.getInstance().sendEventWithValue("结果页", "伪装问题点击", "", 1L);
                                    pendingItemType = viewType;
                                    startActivity(new Intent(ScanResultActivity.this, FakeSelectorActivity.class));
                                } else {
                                    TrackerApi.getInstance().sendEventWithValue("结果页", "入侵者检测点击", "", 1L);
                                    onItemResolved(viewType);
                                }
                            }
                        });
                        break;
                    }
                    // The rating card has three controls: a bad rating opens a feedback dialog, a
                    // good rating and the close control set the refresh flag and relaunch the
                    // activity.
                    case 6: { // rate prompt
                        View view = getLayoutInflater().inflate(R.layout.scan_result_it_rate, parent, false);
                        viewHolder = new MyViewHolder(view);
                        ((MyViewHolder) viewHolder).rateBad.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TrackerApi.getInstance().sendEventWithValue("结果页", "差评", "", 1L);
                                // The dialog content is inflated separately so the submit handler
                                // can read its two text fields later.
                                View content = View.inflate(v.getContext(), R.layout.scan_result_rate_click, null);
                                final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(v.getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert).create();
                                Utils.setupDialogWindow(alertDialog.getWindow());
                                alertDialog.setView(content);
                                alertDialog.show();
                                ((TextView) content.findViewById(R.id.submit)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        EditText contentText = (EditText) content.findViewById(R.id.content);
                                        EditText email = (EditText) content.findViewById(R.id.email);
                                        // The tracker value joins the fields with two spaces:
                                        // email "x" and text "y" give "x  y", email only gives "x
                                        // ", text only gives "y  ", and two empty fields send
                                        // nothing.
                                        if (contentText.getText().length() != 0 && email.getText().length() != 0) {
                                            TrackerApi.getInstance().sendEventWithValue("差评内容", email.getText().toString() + "  " + contentText.getText().toString(), "", 1L);
                                        } else if (contentText.getText().length() == 0 && email.getText().length() != 0) {
                                            TrackerApi.getInstance().sendEventWithValue("差评内容", email.getText().toString() + "  " + "", "", 1L);
                                        } else if (contentText.getText().length() != 0 && email.getText().length() == 0)
                                            TrackerApi.getInstance().sendEventWithValue("差评内容", contentText.getText().toString() + "  ", "", 1L);
                                        // Any text at all counts as feedback: the refresh flag is
                                        // set, the activity is relaunched so onCreate checks
                                        // Preference.isRefreshAllowed again, and an overlay with
                                        // social links is shown.
                                        if (contentText.getText().length() != 0 || email.getText().length() != 0) {
                                            Preference.setRefreshFlag(true);
                                            finish();
                                            Intent intent = new Intent(v.getContext(), ScanResultActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // Request code 0 is not handled in onActivityResult,
                                            // so no result from this launch is acted on.
                                            startActivityForResult(intent, 0);
                                            View openView = View.inflate(v.getContext(), R.layout.scan_result_rate_on_submit, null);
                                            // The overlay is built on the application context, so
                                            // it can outlive this activity after finish.
                                            final WidgetContainer container = new WidgetContainer.Builder().setType(1).build(getApplicationContext());
                                            container.addView(openView);
                                            container.show();
                                            // Tapping anywhere on the overlay removes its content
                                            // and hides the container.
                                            container.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    container.removeAllViews();
                                                    container.hide();
                                                }
                                            });
                                            openView.findViewById(R.id.google).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    container.hide();
                                                    container.removeAllViews();
                                                    // Opens the link from the string resource in
                                                    // whatever app handles ACTION_VIEW; if none can, the
                                                    // exception message is shown as a toast instead of
                                                    // crashing.
                                                    Uri uri = Uri.parse(getString(R.string.url_like_in_google_plus));
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.setData(uri);
                                                    try {
                                                        startActivity(intent);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                            openView.findViewById(R.id.twitter).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    container.removeAllViews();
                                                    container.hide();
                                                    Uri uri = Uri.parse(getString(R.string.url_like_in_twitter));
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.setData(uri);
                                                    try {
                                                        startActivity(intent);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                            openView.findViewById(R.id.facebook).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    container.removeAllViews();
                                                    container.hide();
                                                    Uri uri = Uri.parse(getString(R.string.url_like_in_facebook));
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.setData(uri);
                                                    try {
                                                        startActivity(intent);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        }
                                        // The dialog closes on every submit, including when both
                                        // fields were empty and nothing else happened.
                                        alertDialog.cancel();
                                    }
                                });
                            }
                        });
                        ((MyViewHolder) viewHolder).rateGood.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The flag is set before the relaunch so the new instance sees the
                                // updated preference in onCreate.
                                Preference.setRefreshFlag(true);
                                TrackerApi.getInstance().sendEventWithValue("结果页", "好评", "", 1L);
                                finish();
                                Intent intent = new Intent(v.getContext(), ScanResultActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                Utils.openMarket(v.getContext());
                                // The overlay for a good rating has no links; a tap anywhere
                                // dismisses it.
                                View openView = View.inflate(v.getContext(), R.layout.scan_result_rate_five, null);
                                final WidgetContainer container = new WidgetContainer.Builder().setType(1).build(getApplicationContext());
                                container.addView(openView);
                                container.show();
                                container.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        container.removeAllViews();
                                        container.hide();
                                    }
                                });
                            }
                        });
                        ((MyViewHolder) viewHolder).rateClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closing does the same flag and relaunch as a rating but sends no
                                // tracker event.
                                Preference.setRefreshFlag(true);
                                finish();
                                Intent intent = new Intent(v.getContext(), ScanResultActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        break;
                    }
                    // The apps card opens AppLockActivity and records type 0 so it is rechecked
                    // when the user comes back.
                    case 0: { // apps
                        View view = getLayoutInflater().inflate(R.layout.scan_result_it_apps, parent, false);
                        viewHolder = new MyViewHolder(view);
                        ((MyViewHolder) viewHolder).resolve.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pendingItemType = viewType;
                                TrackerApi.getInstance().sendEventWithValue("结果页", "App问题点击", "", 1L);
                                startActivity(new Intent(ScanResultActivity.this, AppLockActivity.class));
                            }
                        });
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pendingItemType = viewType;
                                TrackerApi.getInstance().sendEventWithValue("结果页", "App问题点击", "", 1L);
                                startActivity(new Intent(ScanResultActivity.this, AppLockActivity.class));
                            }
                        });
                        break;
                    }
                    // Turning the battery option on relaunches the activity so onCreate checks
                    // Preference.isBatterySetting again when deciding whether to add card 9.
                    case 9: { // battery screen saver
                        View view = getLayoutInflater().inflate(R.layout.scan_result_it_common, parent, false);
                        viewHolder = new MyViewHolder(view);
                        ((MyViewHolder) viewHolder).resolve.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                TrackerApi.getInstance().sendEventWithValue("结果页", "开启充电屏保", "", 1L);
                                Preference.setBatterySetting(true);
                                finish();
                                Intent intent = new Intent(view.getContext(), ScanResultActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }

                        });
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // finish is called first here, but it only takes effect after the
                                // handler returns, so the steps run the same as on the button.
                                finish();
                                TrackerApi.getInstance().sendEventWithValue("结果页", "开启充电屏保", "", 1L);
                                Preference.setBatterySetting(true);
                                Intent intent = new Intent(view.getContext(), ScanResultActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        break;
                    }
                    // The system device-admin request is started with request code 1, which
                    // onActivityResult checks for the DAM component becoming active.
                    case 8: { // device admin
                        View view = getLayoutInflater().inflate(R.layout.scan_result_it_common, parent, false);
                        viewHolder = new MyViewHolder(view);
                        ((MyViewHolder) viewHolder).resolve.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                TrackerApi.getInstance().sendEventWithValue("结果页", "开启高级保护点击", "", 1L);
                                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(ScanResultActivity.this, DAM.class));
                                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.dev_admin_desc));
                                ScanResultActivity.this.startActivityForResult(intent, 1);
                            }
                        });
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                TrackerApi.getInstance().sendEventWithValue("结果页", "开启高级保护点击", "", 1L);
                                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(ScanResultActivity.this, DAM.class));
                                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.dev_admin_desc));
                                ScanResultActivity.this.startActivityForResult(intent, 1);
                            }
                        });
                        break;
                    }
                    // Types 5 and 7 are ad cards with different NativeAdMaster view types (2 and
                    // 13); each holder is kept in adViewHolders so its view can be released in
                    // onDestroy.
                    case 5: { // native ad
                        View view = NativeAdMaster.getInstance("扫描结果页").createViewByType(2, context, NativeAdMaster.getLayoutRes(true), null);
                        // The ad view gets full width, wrapped height and a top margin computed by
                        // Utils.dpToPx from 8.
                        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        ((FrameLayout.LayoutParams) layoutParams).topMargin = Utils.dpToPx(context, 8);
                        view.setLayoutParams(layoutParams);
                        viewHolder = new AdViewHolder(view);
                        adViewHolders.add(viewHolder);
                        break;
                    }
                    case 7: { // native ad, second layout
                        View view = NativeAdMaster.getInstance("扫描结果页").createViewByType(13, parent.getContext(), NativeAdMaster.getLayoutRes(true), null);
                        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        ((FrameLayout.LayoutParams) layoutParams).topMargin = Utils.dpToPx(context, 8);
                        view.setLayoutParams(layoutParams);
                        viewHolder = new AdViewHolder(view);
                        adViewHolders.add(viewHolder);
                        break;
                    }

                }
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                // Binding uses the same stored type as creation, so the holder's layout always
                // matches the case that fills it.
                final int itemType = getItemViewType(position);

                switch (itemType) {
                    // Photos: the description carries photoCount, and one preview slot is filled
                    // per entry of newPhotos at the same index. With 2 entries, slots 2 and 3
                    // are hidden and slots 1 and 0 are loaded.
                    case 1: { // new photos
                        MyViewHolder holder = (MyViewHolder) viewHolder;
                        holder.icon.setBackgroundResource(R.drawable.scan_result_photo);
                        holder.title.setText(R.string.scan_result_title_new_photos);
                        holder.desc.setText(getString(R.string.scan_result_title_photos, scanResult.photoCount));
                        holder.updateNoticeVisibility(scanResult.photoCount);
                        final ArrayList data = scanResult.newPhotos;
                        holder.hidePreviewsFrom(data.size());
                        for (int i = data.size() - 1; i >= 0; i--) {
                            final File file = (File) data.get(i);
                            imagePresenter.loadFileThumbnail(file, holder.previews[i], true);
                            holder.previews[i].setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    // Videos mirror photos but take the count from videoCount and the preview
                    // files from newVideos.
                    case 2: { // new videos
                        MyViewHolder holder = (MyViewHolder) viewHolder;
                        holder.icon.setBackgroundResource(R.drawable.scan_result_video);
                        holder.title.setText(R.string.scan_result_title_new_videos);
                        holder.desc.setText(getString(R.string.scan_result_title_videos, scanResult.videoCount));
                        holder.updateNoticeVisibility(scanResult.videoCount);
                        final ArrayList data = scanResult.newVideos;
                        holder.hidePreviewsFrom(data.size());
                        for (int i = data.size() - 1; i >= 0; i--) {
                            final File file = (File) data.get(i);
                            imagePresenter.loadFileThumbnail(file, holder.previews[i], true);
                            holder.previews[i].setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    // Apps: the entries of newApps are cut to the four preview slots, so 6
                    // entries give validCount 4 and icons in slots 3 down to 0, while 2 entries
                    // hide slots 2 and 3.
                    case 0: { // apps
                        MyViewHolder holder = (MyViewHolder) viewHolder;
                        holder.desc.setText(getString(R.string.scan_result_title_apps, scanResult.appCount));
                        holder.updateNoticeVisibility(scanResult.appCount);
                        final ArrayList data = scanResult.newApps;
                        int validCount = data.size();
                        validCount = validCount > 4 ? 4 : validCount;
                        holder.hidePreviewsFrom(validCount);
                        for (int i = validCount - 1; i >= 0; i--) {
                            final AppEntity entity = (AppEntity) data.get(i);
                            imagePresenter.loadIcon(holder.previews[i], entity.packageName, true);
                            holder.previews[i].setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    // The battery, device admin, fake cover and intruder cards only set fixed
                    // texts and an icon; they have no previews.
                    case 9: { // battery screen saver
                        MyViewHolder holder = (MyViewHolder) viewHolder;
                        holder.title.setText(R.string.setting_category_battery);
                        holder.desc.setText(R.string.setting_category_battery_desc);
                        holder.icon.setBackgroundResource(R.drawable.scan_result_battery);
                        break;
                    }
                    case 8: { // device admin
                        MyViewHolder holder = (MyViewHolder) viewHolder;
                        holder.title.setText(R.string.advanced_security);
                        holder.desc.setText(R.string.advanced_security_detail);
                        holder.icon.setBackgroundResource(R.drawable.scan_result_advance);
                        break;

                    }
                    case 4: { // fake cover
                        MyViewHolder holder = (MyViewHolder) viewHolder;
                        holder.title.setText(R.string.fake_cover);
                        holder.icon.setBackgroundResource(R.drawable.scan_result_fc);
                        holder.desc.setText(R.string.scan_result_title_fake);
                        break;

                    }
                    case 3: { // intruder selfie
                        MyViewHolder holder = (MyViewHolder) viewHolder;
                        holder.title.setText(R.string.app_intruder_selfie);
                        holder.icon.setBackgroundResource(R.drawable.scan_result_intruder);
                        holder.desc.setText(R.string.scan_result_title_intruder);
                        break;
                    }
                }
            }

            @Override
            public int getItemCount() {
                // Must always equal the list size, which is why removal in onItemResolved is
                // followed by notifyItemRemoved.
                return itemTypes.size();
            }
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder instanceof AdViewHolder) {
                }

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the device-admin prompt; if DAM is now active the activity is relaunched so
        // onCreate leaves out card 8. A refused prompt leaves the list as it is.
        switch (requestCode) {
            case 1: { // device admin request
                DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                boolean adminActive = policyManager.isAdminActive(new ComponentName(this, DAM.class));
                if (adminActive) {
                    finish();
                    Intent intent = new Intent(this, ScanResultActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen the same way the back key does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Searches from the end, removes only the last entry equal to type and returns its index, or
     * -1 when none matches. Example: list 6, 8, 0, 1 and type 0 remove index 2 and return 2,
     * leaving 6, 8, 1.
     */
    public int removeItemType(int type) {
        for (int i = itemTypes.size() - 1; i >= 0; i--) {
            if ((int) itemTypes.get(i) == type) {
                itemTypes.remove(i);
                return i;
            }
        }

        return -1;
    }

    /**
     * Title text and color both come from ScanningActivity for the given score, so toolbar and
     * status bar always change together.
     */
    public void applyScoreStyle(int score) {

        int textRes = ScanningActivity.getScanResultText(score);
        toolbar.setTitle(textRes);
        final int color = ScanningActivity.getScoreColor(score);
        toolbar.setBackgroundColor(color);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }

    }

    @Override
    protected void onDestroy() {
        // Every ad view created in onCreateViewHolder is handed back to NativeAdMaster before the
        // activity goes away.
        for (AdViewHolder each : (ArrayList<AdViewHolder>) adViewHolders) {
            NativeAdMaster.getInstance("扫描结果页").destroyView(each.itemView);
        }
        adViewHolders.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }


    /**
     * One holder class serves every non-ad layout; views a layout lacks stay null, so each adapter
     * case touches only the fields its own layout provides.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @Bind("scan_result_icon")
        public ImageView icon;
        @Bind("scan_result_resolve")
        public View resolve;
        /**
         * Four preview slots, in this order; the binding loops use the same index to fill
         * previews[i].
         */
        @Bind({"scan_result_preview1", "scan_result_preview2", "scan_result_preview3", "scan_result_preview4"})
        public AnimationImageView[] previews;
        @Bind("title")
        public TextView title;
        @Bind("scan_result_desc")
        public TextView desc;
        @Bind("scan_result_preview_etc")
        public View previewEtc;
        @Bind("scan_result_subtitle")
        public TextView subTitle;
        @Bind("rate_bad")
        public Button rateBad;
        @Bind("rate_good")
        public Button rateGood;
        @Bind("rate_close")
        public LinearLayout rateClose;

        /**
         * Fields are bound from the item view first, then the view is passed to AutoUtils.autoSize.
         */
        public MyViewHolder(View view) {
            super(view);
            ButterFork.bind(this, view);
            AutoUtils.autoSize(view);
        }

        /**
         * The extra marker shows only when count is over 3, for example 4 makes it visible;
         * INVISIBLE keeps its space in the row. Layouts without the marker are skipped.
         */
        public void updateNoticeVisibility(int count) {
            if (previewEtc == null) return;
            previewEtc.setVisibility(count > 3 ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Hides every slot from visibleCount to the end; a value of 4 or more hides none, 0 hides
         * all four.
         */
        public void hidePreviewsFrom(int visibleCount) {
            for (int i = visibleCount; i < previews.length; i++) {
                previews[i].setVisibility(View.INVISIBLE);
            }

        }

    }

    /**
     * Ad cards need no bound fields; the view comes from NativeAdMaster and is only passed to
     * AutoUtils.autoSize.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View view) {
            super(view);
            AutoUtils.autoSize(view);
        }
    }

}
