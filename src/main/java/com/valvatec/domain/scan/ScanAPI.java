/*
 * Runs a scan on a background event-bus thread that fills one ScanResult: first the intruder and
 * fake settings, then newly installed launcher apps, then recently modified images and videos.
 * Each stage steps one shared UpdateScanProgressEvent and reposts it with short sleeps so
 * listeners can animate progress. The scored result is then posted on a done tag. Three markers in
 * seconds bound what counts as new for apps, images and videos, and 0 means no bound.
 * checkScanNeeded compares an earlier result with the current state; when a refresh is due it
 * moves the matching marker to now and zeros the matching count.
 */
package com.valvatec.domain.scan;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.valvatec.ad.NativeAdMaster;
import com.valvatec.common.datatype.SInt;
import com.valvatec.common.datatype.SharedHashMap;
import com.valvatec.data.Preference;
import com.valvatec.data.lock.AppEntity;
import com.valvatec.data.media.File;
import com.valvatec.data.scan.ScanResult;
import com.valvatec.data.scan.StartScanEvent;
import com.valvatec.data.scan.UpdateScanProgressEvent;
import com.valvatec.domain.API;
import com.valvatec.domain.lock.ModeAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class ScanAPI extends API {
	/**
	 * Created eagerly with the class, so every getInstance call returns this same object.
	 */
	private static final ScanAPI instance = new ScanAPI();

	public static ScanAPI getInstance(){
		return instance;
	}

	/**
	 * Type 0 apps, 1 images, 2 videos, 3 intruder setting, 4 fake setting; any other value changes
	 * nothing but still rescores sr. Returns true when the result must be refreshed.
	 */
	public boolean checkScanNeeded(int type, final ScanResult sr){
		// Kept in seconds to match MediaStore DATE_MODIFIED in the media queries; scanApps
		// multiplies the marker by 1000 before comparing it with install times.
		int nowSeconds =(int) (System.currentTimeMillis() / 1000);
		boolean needupdate = false;
		switch (type) {
		case 0:
			if(ModeAPI.getInstance().getCurrentMode().getEntries().size() > sr.lockedAppCount){
				appScanMarker.setValue(nowSeconds);
				sr.appCount = 0;
				needupdate = true;
			}
			break;
		case 1:
			// hasNewMedia is true when the stored photoCount exceeds the number of images modified
			// after the marker. For example, a stored count of 5 against 3 matching rows triggers
			// it; the marker then moves to now.
			if(hasNewMedia(false, imageScanMarker.getValue(), sr)){
				imageScanMarker.setValue(nowSeconds);
				sr.photoCount = 0;
				needupdate = true;
			}
			break;
		case 2:
			if(hasNewMedia(true, videoScanMarker.getValue(), sr)){
				videoScanMarker.setValue(nowSeconds);
				sr.videoCount = 0;
				needupdate = true;
			}
			break;
		case 3:
			Preference.setIntruderEnabled(true);
			sr.hasIntruder = true;
			needupdate = true;
			break;
		case 4:
			if(Preference.fakeCounter.getValue() != 0){
				sr.hasFakeItems = true;
				needupdate = true;
			} else if(Preference.fakeKeyIndex.getValue() != 0){
				sr.hasFakeItems = true;
				needupdate = true;
			}
			break;
		}
		// Rescored even when nothing changed, so the score follows the fields set above in every
		// branch; nothing is saved here.
		sr.computeScore();
		return needupdate;
	}

	/**
	 * Only posts the event; the ASYNC subscriber below does the work on another thread, so this
	 * returns before scanning begins.
	 */
	public void startScan(int scanType){
		bus.post(new StartScanEvent(scanType));
	}

	@Subscriber(mode = ThreadMode.ASYNC)
	public void onReceiveScanCommand(StartScanEvent event){
		ScanResult sr = new ScanResult();
		NativeAdMaster nam = NativeAdMaster.getInstance("扫描结果页");
		if(nam.hasAds()){
			if(nam.hasAdsOfType(2)){
				sr.setHasOurAd(true);
			}
		} else {
			nam.applyConfig();
		}
		UpdateScanProgressEvent usp = new UpdateScanProgressEvent();
		usp.total = 100;
		usp.progress = 0;
		applyScanPreferences(sr, usp);
		// A marker of 0 means no scan has set it yet, so every item newer than time 0 qualifies.
		if(appScanMarker.equalsValue(0)){
			scanApps(0, sr, usp);
		} else {
			scanApps(appScanMarker.getValue(), sr, usp);
		}
		if(imageScanMarker.equalsValue(0)){
			scanAllImages(sr, usp);
		} else {
			scanImages(imageScanMarker.getValue(), sr, usp);
		}
		if(videoScanMarker.equalsValue(0)){
			scanAllVideos(sr, usp);
		} else {
			scanVideos(videoScanMarker.getValue(), sr, usp);
		}
		// Scoring runs after all three stages have written their counts and lists into sr.
		sr.computeScore();
		if(nam.hasAds()){
			nam.buildAdQueue();
			if(nam.hasAdsOfType(13)){
				sr.setHasNetworkAd(true);
			}
		}
		// Listeners receive the finished result on this tag after it has been scored.
		bus.post(sr, "_cpds_sr_done_");
	}

	/**
	 * Stage 0. Each of the two checks spends 0.05 of progress, and the total is lowered only when
	 * that setting is off.
	 */
	private void applyScanPreferences(final ScanResult sr, final UpdateScanProgressEvent usp){
		usp.stage = 0;
		usp.found = 0;

		// we collect detected items
		sr.hasIntruder = Preference.isIntruderEnabled();
		if(sr.hasIntruder){
			animateProgress(0, 0, 0.05f, usp);
		} else {
			animateProgress(0, -5, 0.05f, usp);
		}

		sr.hasFakeItems = Preference.fakeCounter.getValue() != 0;
		if(Preference.fakeKeyIndex.getValue() != 0){
			sr.hasFakeItems = true;
		}
		if(sr.hasFakeItems){
			animateProgress(0, 0, 0.05f, usp);
		} else {
			animateProgress(0, -5, 0.05f, usp);
		}
	}

	/**
	 * Spreads a change over (int)(increaseAll / 0.01) - 1 steps, posting after each one and once
	 * more at the end. For example, scanApps with count 2 and -30 over 0.3 runs 29 steps: found
	 * rises on the first 2 steps, and total drops on all 29 as totalIncrease climbs from -29 to
	 * -1. Any foundIncrease left after the loop is added at once, so found always grows by the
	 * full count.
	 */
	private void animateProgress(int foundIncrease, int totalIncrease,
			float increaseAll, UpdateScanProgressEvent usp){
		float step = 0.01f;
		int round = (int)(increaseAll / step) - 1;
		for (int i = 0; i < round; i++) {
			usp.progress += step;
			foundIncrease--;
			if(foundIncrease >= 0){
				usp.found++;
			}
			totalIncrease++;
			if(totalIncrease <= 0){
				usp.total--;
			}
			bus.post(usp, "_cpds_uspe_up_");
			sleepBriefly();
		}
		if(foundIncrease > 0){
			usp.found += foundIncrease;
		}
		bus.post(usp, "_cpds_uspe_up_");
		sleepBriefly();
	}

	/**
	 * The 30 ms pause paces the progress posts; an interrupt is printed and the scan carries on.
	 */
	private void sleepBriefly(){
		try{
			Thread.sleep(30);
		} catch (InterruptedException e){
			e.printStackTrace();
		}
	}

	private void scanAllImages(final ScanResult sr, final UpdateScanProgressEvent usp){
		scanImages(0, sr, usp);
	}

	private void scanAllVideos(final ScanResult sr, final UpdateScanProgressEvent usp){
		scanVideos(0, sr, usp);
	}

	private void scanImages(int sinceSeconds, final ScanResult sr, final UpdateScanProgressEvent usp){
		String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DATE_MODIFIED};
		// sinceSeconds is a marker in seconds; only media modified after it are selected, newest first.
		String select = MediaStore.Images.Media.DATE_MODIFIED + " > " + sinceSeconds;
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, select, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// Stage 2 tells progress listeners that the image phase is running.
		usp.stage = 2;
		sr.newPhotos = collectMediaFiles(0, usp, cursor);
		// collectMediaFiles leaves usp.found at the number of matching rows, not the up to three
		// files it keeps.
		sr.photoCount = usp.found;
	}

	/**
	 * Lower bounds in seconds for the image and video queries, moved to now by checkScanNeeded.
	 */
	private static final SInt imageScanMarker = new SInt("_cpds_s_lstp_", 0);
	private static final SInt videoScanMarker = new SInt("_cpds_s_lstv_", 0);

	private boolean hasNewMedia(boolean video /* true for video scan, false for image scan */,
			final int sinceWhen , final ScanResult lastResult){
		// The Images column constants also work for the video URI, because both come from
		// MediaStore's shared media columns.
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DATE_MODIFIED };
		String select = MediaStore.Images.Media.DATE_MODIFIED + " > " + sinceWhen;
		Uri uri;
		if(video){
			uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		} else {
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		}
		Cursor cursor = context.getContentResolver().query(uri, projection, select, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		boolean isTriggered = false;
		// A null cursor leaves the result false; a non-null one is counted and then closed at
		// once.
		if(cursor != null){
			cursor.moveToFirst();
			int count = cursor.getCount();
			cursor.close();
			if(video){
				isTriggered = lastResult.videoCount > count;
			} else {
				isTriggered = lastResult.photoCount > count;
			}
		}
		return isTriggered;
	}

	/**
	 * type is stored on each File; callers pass 0 for images and 1 for videos. At most the first
	 * three rows, newest first, are kept. found is reset and then raised by the full row count,
	 * and the total drops by 29 when rows exist. An empty or null cursor still spends 0.3 of
	 * progress, and the finally block closes the cursor even if reading fails.
	 */
	private ArrayList collectMediaFiles(int type, final UpdateScanProgressEvent usp, Cursor cursor){
		ArrayList result = new ArrayList(3);
		usp.found = 0;
		try {
			if(cursor != null && cursor.moveToFirst()){
				int count = cursor.getCount();
				int round;
				if(count > 3){
					round = 3;
				} else {
					round = count;
				}
				for (int i = 0; i < round; i++) {
					File f= new File();
					f.path = cursor.getString(1);
					f.type = type;
					f.mediaId = cursor.getLong(0);
					result.add(f);
					cursor.moveToNext();
				}
				animateProgress(count, -30, 0.3f, usp);
			}else {
				animateProgress(0, 0, 0.3f, usp);
			}
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return result;
	}

	private void scanVideos(int sinceSeconds, final ScanResult sr,
			final UpdateScanProgressEvent usp) {
		// Same projection and filter as scanImages, but run against the video URI.
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DATE_MODIFIED };
		String select = MediaStore.Images.Media.DATE_MODIFIED + " > " + sinceSeconds;
		Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				projection, select, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		usp.stage = 3;
		sr.newVideos = collectMediaFiles(1, usp, cursor);
		// Like photoCount, this holds the full number of matching videos.
		sr.videoCount = usp.found;
	}

	/**
	 * Lower bound in seconds for app install times; checkScanNeeded moves it to now.
	 */
	private static final SInt appScanMarker = new SInt("_cpds_s_lsta_", 0);

	/**
	 * Lists launcher apps installed after sinceSeconds that are not locked yet, skipping this
	 * app itself and repeated packages.
	 */
	private void scanApps(int sinceSeconds, final ScanResult sr,
			final UpdateScanProgressEvent usp){
		Intent filter = new Intent(Intent.ACTION_MAIN, null);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> availableActivities = pm.queryIntentActivities(filter, 0);
		usp.stage = 1;
		usp.found = 0;
		ArrayList newApps = new ArrayList();
		SharedHashMap<String, Boolean> lockedApps = ModeAPI.getInstance().getCurrentMode().getEntries();
		HashMap<String, Boolean> dup = new HashMap<String, Boolean>();
		// Seeding this app's own package keeps it out of the list.
		dup.put(context.getPackageName(), true);
		int count = 0;
		// The long multiply avoids int overflow, since current epoch seconds times 1000 exceeds
		// the int range.
		long sinceMillis = 1000L * sinceSeconds;
		for (int i = 0; i < availableActivities.size(); i++) {
			try {
				ResolveInfo ri = availableActivities.get(i);
				String pn = ri.activityInfo.packageName;
				PackageInfo pi = pm.getPackageInfo(pn, 0);
				if(sinceMillis < pi.firstInstallTime /* find new installed app */ &&
				   !lockedApps.containsKey(pn) /* skip already locked */ &&
				   !dup.containsKey(pn) /* avoid duplicated add */){
					// count keeps rising past 4, so appCount reports every match while newApps
					// holds at most four.
					count ++;
					if(count > 4){
						// 限量显示4个新安装App
						continue;
					}
					dup.put(pn, true);
					String label = ri.activityInfo.loadLabel(pm).toString();
					AppEntity app = new AppEntity();
					app.label = label;
					app.packageName = pi.packageName;
					newApps.add(app);
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		// With count > 0 the total drops by 29; otherwise only progress advances.
		animateProgress(count, count > 0 ? -30 : 0, 0.3f, usp);
		sr.newApps = newApps;
		sr.appCount = usp.found;
		// Saved so that checkScanNeeded case 0 can later detect added locks.
		sr.lockedAppCount = lockedApps.size();
	}
}
