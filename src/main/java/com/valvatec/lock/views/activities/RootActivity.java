/*
 * Base screen for the app's activities: onCreate inflates a layout, binds views, then sets up the
 * toolbar, an optional navigation drawer and an optional language spinner, and finally places the
 * subclass's fragment in the container. The drawer menu leads to other screens, sharing, an update
 * check and an uninstall flow that first drops device-admin rights. The language choice is kept in
 * Preference and applied by rewriting the resource configuration and recreating the activity. With
 * a drawer present, back closes an open drawer, or else needs a second press within three seconds
 * before leaving, possibly showing a full-screen ad.
 */
package com.valvatec.lock.views.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import butterfork.Bind;
import butterfork.ButterFork;

import com.valvatec.ad.FullAdMaster;
import com.valvatec.applock.R;
import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;
import com.valvatec.data.AdConfig;
import com.valvatec.data.Preference;
import com.valvatec.data.ServerAPI;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.misc.DAM;
import com.valvatec.lock.views.views.MessageBox;

import java.util.Locale;

public abstract class RootActivity extends BaseActivity {
	/**
	 * Supplies the fragment placed into the fragment container on every onCreate.
	 */
	protected abstract Fragment createFragment();

	/**
	 * String resource used as the action bar title.
	 */
	protected abstract int getTitleResId();

	@Bind("toolbar")
	Toolbar toolbar;
	@Bind("language_spinner")
	Spinner languageSelector;
	@Bind("drawerlayout")
	DrawerLayout drawerLayout;
	/**
	 * Cached from getSupportActionBar after the toolbar is installed; may be null, so users check
	 * it first.
	 */
	ActionBar actionBar;

	NavigationView navigationView;

	@Override
	protected void handleIntent(Intent data) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(getLayoutId());
		// Binding must come before the setup calls below, since they read toolbar, drawerLayout
		// and languageSelector.
		ButterFork.bind(this);

		initToolbar();
		setupDrawer();
		setupLanguageSelector();

		// commitAllowingStateLoss lets the replace go through even if the instance state was
		// already saved, instead of throwing.
		Fragment fragment = createFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_container, fragment)
				.commitAllowingStateLoss();
	}

	/**
	 * Subclasses may override this; the layout must hold the toolbar, since binding treats it as
	 * required, plus the fragment container and the two progress views.
	 */
	protected int getLayoutId() {
		return R.layout.fragment_container;
	}

	private void initToolbar() {
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(getTitleResId());
			actionBar.setDisplayHomeAsUpEnabled(true);
			// With a drawer, the home button shows the slide-menu icon and opens the drawer;
			// without one it keeps the default up arrow and acts as back.
			if (drawerLayout != null) {
				drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.theme_primary_dark));
				actionBar.setHomeAsUpIndicator(R.drawable.left_slide_menu);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			// Consumed either way: opens the drawer when there is one, otherwise behaves like the
			// back key.
			case android.R.id.home:
				if (drawerLayout != null) {
					drawerLayout.openDrawer(GravityCompat.START);
				} else {
					onBackPressed();
				}
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	public void setupDrawer() {
		if (drawerLayout != null) {
			// The toggle ties the toolbar's home icon to the drawer's open state; syncState aligns
			// the icon with the current state.
			ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
			toggle.syncState();
			drawerLayout.setDrawerListener(toggle);

			navigationView = (NavigationView) findViewById(R.id.nav_view);
			navigationView.setItemIconTintList(null);
			DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
			ComponentName mDeviceAdmin = new ComponentName(this, DAM.class);
			// Uninstall is only shown while DAM is an active device admin, because Android refuses
			// to uninstall an app whose admin is still active.
			boolean isActive = mDPM.isAdminActive(mDeviceAdmin);

			if (isActive) {
				navigationView.getMenu().findItem(R.id.uninstall).setVisible(true);
			} else {
				navigationView.getMenu().findItem(R.id.uninstall).setVisible(false);
			}

			// The icon stays red until the fake-cover entry is first opened; the click handler
			// then sets this flag, so later drawers show the plain icon.
			if (Preference.getPrefs().getBoolean("siderbar_intrude", false)) {
				navigationView.getMenu().findItem(R.id.fake_cover_button).setIcon(R.drawable.siderbar_fakecover);
			} else {
				navigationView.getMenu().findItem(R.id.fake_cover_button).setIcon(R.drawable.siderbar_fakecover_red);
			}

			if (!Preference.isDaily()) {
				navigationView.getMenu().findItem(R.id.silder_hotapps).setVisible(false);
			}

			navigationView.setNavigationItemSelectedListener(
					new NavigationView.OnNavigationItemSelectedListener() {
						@Override
						public boolean onNavigationItemSelected(final MenuItem item) {
							final Activity activity = RootActivity.this;

							switch (item.getItemId()) {
								case R.id.uninstall:
									new AlertDialog.Builder(activity)
											.setTitle(R.string.uninstall)
											.setMessage(R.string.uninstall_message)
											.setNegativeButton(R.string.cancel, null)
											.setPositiveButton(R.string.uninstall, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													DevicePolicyManager mDPM = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
													// Admin rights are dropped before the system
													// uninstall screen is launched, so the uninstall can
													// proceed; the item is hidden afterwards since the
													// admin is no longer active.
													mDPM.removeActiveAdmin(new ComponentName(activity, DAM.class));

													Toast.makeText(activity, R.string.dev_admin_canceled, Toast.LENGTH_SHORT).show();
													try {
														activity.startActivityForResult(new Intent(Intent.ACTION_DELETE)
																.setData(Uri.parse("package:" + activity.getPackageName())), 3);
													} catch (Exception e) {
														e.printStackTrace();
													}

													TrackerApi.getInstance().sendEvent("侧边栏", "卸载点击数");

													item.setVisible(false);
												}
											}).create().show();
									break;
								case R.id.fake_cover_button:
									Log.e("red", "black------2-");
									// Persisting the flag keeps the plain icon on later
									// setupDrawer calls, not just in the current menu.
									Preference.getPrefs().edit().putBoolean("siderbar_intrude", true).apply();
									navigationView.getMenu().findItem(R.id.fake_cover_button).setIcon(R.drawable.siderbar_fakecover);
									Intent it_fakecover = new Intent(RootActivity.this, FakeSelectorActivity.class);
									it_fakecover.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(it_fakecover);
									TrackerApi.getInstance().sendEventWithValue("侧边栏", "应用伪装界面", "", 1L);
									break;
								case R.id.silder_video:
									MediaActivity.start(RootActivity.this, true);
									TrackerApi.getInstance().sendEventWithValue("侧边栏", "视频", "", 1L);
									break;
								case R.id.silder_document:
									Intent it_document = new Intent(RootActivity.this, SafeFileActivity.class);
									startActivity(it_document);
									TrackerApi.getInstance().sendEventWithValue("侧边栏", "文件", "", 1L);
									break;
								case R.id.silder_hotapps:
									Intent hotapp = new Intent(RootActivity.this, HotAppsActivity.class);
									startActivity(hotapp);
									TrackerApi.getInstance().sendEventWithValue("侧边栏", "热门应用", "", 1L);
									break;

								case R.id.side_bar_share:
									shareApp();
									TrackerApi.getInstance().sendEventWithValue("侧边栏", "分享", "", 1L);
									break;
								case R.id.silder_setting:
									Intent it_settings = new Intent(RootActivity.this, SettingActivity.class);
									startActivity(it_settings);
									TrackerApi.getInstance().sendEventWithValue("侧边栏", "设置", "", 1L);
									break;

								case R.id.silder_update:
									checkUpdate();
									TrackerApi.getInstance().sendEventWithValue("侧边栏", "更新检测", "", 1L);
									break;

								case R.id.silder_about_us:
									Intent it_about = new Intent(RootActivity.this, AboutActivity.class);
									startActivity(it_about);
									TrackerApi.getInstance().sendEventWithValue("侧边栏", "关于我们", "", 1L);
									break;

								default:
									break;
							}


							// The drawer closes after every selection, even when only a dialog was
							// opened.
							drawerLayout.closeDrawers();
							return false;
						}
					});
		}
	}


	public void checkUpdate() {
		// The overlay is hidden again by whichever result callback fires.
		showProgress();
		ServerAPI.checkNewVersion(getApplicationContext(), new ServerAPI.NewVersionCheckResultListener() {
			@Override
			public void onNewVersion(String changelog) {
				// The dialog is only built while the activity is still alive, because this
				// callback can arrive after it was destroyed.
				if (!isDestroyed()) {
					showUpdateDialog(changelog);
					hideProgress();
				}
			}

			@Override
			public void onNoNewVersion() {
				hideProgress();
				Toast.makeText(RootActivity.this, R.string.is_latest_version, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showUpdateDialog(String message) {
		MessageBox.Data data = new MessageBox.Data();
		data.buttonMode = 2;
		data.themeRes = R.style.MessageBox;
		data.titleRes = R.string.update_title;
		data.positiveTextRes = R.string.update;
		data.negativeTextRes = R.string.later;
		// The changelog may carry HTML markup, which is rendered rather than shown as raw tags.
		data.message = Html.fromHtml(message);
		data.positiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the store page for this app's own package.
				Utils.openMarket(RootActivity.this, getPackageName());
			}
		};
		MessageBox.show(this, data);
	}

	public void shareApp() {
		Resources resources = getResources();
		// The share message is formatted with a store link built from the package name.
		Utils.shareText(this,
				resources.getString(R.string.share_title),
				resources.getString(R.string.share_msg, "https://play.google.com/store/apps/details?id=" + getPackageName()));
	}

	public void showProgress() {
		// Does nothing once the activity is destroyed, which matters because checkUpdate reaches
		// these methods from asynchronous callbacks.
		if (!isDestroyed()) {
			findViewById(R.id.progressbar_bg).setVisibility(View.VISIBLE);
			findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
		}
	}

	public void hideProgress() {
		if (!isDestroyed()) {
			findViewById(R.id.progressbar_bg).setVisibility(View.GONE);
			findViewById(R.id.progressbar).setVisibility(View.GONE);
		}
	}


	private void setupLanguageSelector() {
		if (languageSelector != null) {
			String[] titles = getResources().getStringArray(R.array.language);
			ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_language_item, titles);
			spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			languageSelector.setAdapter(spinnerAdapter);
			// Position 1 stands for English and position 0 for the system language, matching the
			// boolean passed to switchLanguage.
			languageSelector.setSelection(Preference.isLanguageFlag() ? 1 : 0);
			languageSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Switches only when the picked position differs from the saved flag, so the
					// spinner's initial callback for the preset selection does not recreate the
					// activity over and over.
					if (Preference.isLanguageFlag() ? position != 1 : position != 0) {
						switchLanguage(RootActivity.this, position == 1);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		}
	}

	/**
	 * Whole seconds since the epoch, truncated to int, of the last unconfirmed back press; it
	 * starts at 0, so the first press can never count as the second.
	 */
	int lastBackPressTime;

	@Override
	public void onBackPressed() {
		if (drawerLayout != null) {
			if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
				drawerLayout.closeDrawer(GravityCompat.START);
			} else {
				// exit only when back is pressed twice within 3 seconds
				if ((int) (System.currentTimeMillis() / 1000) - lastBackPressTime < 3) {
					// Example: a press at second 1000 stores 1000; a press at 1002 gives 2 < 3 and
					// exits, while one at 1003 gives 3 and only restarts the window.
					showExitAd();
					super.onBackPressed();
				} else {
					lastBackPressTime = (int) (System.currentTimeMillis() / 1000);
					Toast.makeText(this, R.string.tap_twice_to_exit, Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			super.onBackPressed();
		}
	}

	private void showExitAd() {
		if (AdConfig.isFullAdEnabled()) {
			// Records the sync time through Preference before asking FullAdMaster to show its ad.
			Preference.saveLastSyncTime();
			FullAdMaster.getInstance().showAd();
		}
	}

	/**
	 * Static so any Activity can call it; true forces Locale.ENGLISH, false falls back to
	 * Locale.getDefault(). It saves the flag, applies the changed configuration to the activity's
	 * resources, logs an analytics event and clears the "open_da" preference.
	 */
	public static void switchLanguage(Activity context, boolean english) {
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		if (english) {
			configuration.locale = Locale.ENGLISH;
		} else {
			configuration.locale = Locale.getDefault();
		}
		Preference.setLanguageFlag(english);
		context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());


		TrackerApi.getInstance().sendEventWithValue("侧边栏", "更改语言", english ? "English" : "System", 1L);

		Preference.getPrefs().edit().putBoolean("open_da", false).apply();
		// Recreating comes last, so every view is rebuilt from resources that already use the new
		// locale.
		context.recreate();
	}
}
