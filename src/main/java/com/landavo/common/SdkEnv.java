/*
 * Process-wide singleton that, when init is called, records app and device details and creates a
 * main-thread Handler and an EventBus, then sets up the storage cache. The static post,
 * postDelayed, postEvent and registerEvent helpers all go through that one instance, so init must
 * run first or they dereference null fields. Initialization also sets the static basePath that
 * SdkCache reads.
 */
package com.landavo.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

import org.simple.eventbus.EventBus;

public class SdkEnv {
	/**
	 * application context
	 */
	public Context appContext;

	public EventBus eventBus;

	/**
	 * Handler in main thread
	 */
	public Handler mainHandler;

	/**
	 * Stays 1 if the package lookup in initialize fails.
	 */
	public int versionCode = 1;
	public String versionName;
	public String packageName;
	public String signatureHash;

	/**
	 * store file dir
	 */
	public static String basePath;

    public float density;

	/**
	 * eventBus name
	 */
	private String busName;

	private int mode = 0;

	public int screenDensityDpi, screenHeight, screenWidth;
	public String language, country;

	public static final int sdkVersion = Build.VERSION.SDK_INT;

	public static SdkEnv getInstance() {
		return instance;
	}

	public static void init(Context context, String baseBus, String base) {
		getInstance().initialize(context, baseBus, base);
	}

	private static final SdkEnv instance = new SdkEnv();

	private void initialize(Context context, String busName, String base) {
		appContext = context.getApplicationContext();
		this.busName = busName;
		// A base of "media" becomes "/media/", which SdkCache appends to its root directories.
		SdkEnv.basePath = "/" + base + "/";
		mainHandler = new Handler(Looper.getMainLooper());
		// Runs after appContext is assigned, since computeSignatureHash reads it.
		this.signatureHash = computeSignatureHash();
		eventBus = new EventBus(busName);

		// device basic info
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenDensityDpi = dm.densityDpi;
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
        density = dm.density;
		Locale locale = Locale.getDefault();
		language = locale.getLanguage();
		country = locale.getCountry();

		// app info
		try {
			packageName = context.getPackageName();
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			versionCode = pInfo.versionCode;
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Must come last, because SdkCache.init reads the basePath set above.
		SdkCache.getInstance().init(context);
	}

	/**
	 * Returns the lowercase hex of the full DER encoding of the first signing certificate, not a
	 * digest of it; any failure is printed and yields null.
	 */
	public String computeSignatureHash() {
		String signatureHash = null;
		try {
			Signature sigs[] = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			Signature sig = sigs[0];

			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			InputStream input = new ByteArrayInputStream(sig.toByteArray());
			X509Certificate cert = (X509Certificate) cf.generateCertificate(input);
			byte[] pk = cert.getEncoded();

			signatureHash = new String(toHex(pk)).trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signatureHash;
	}

	/**
	 * Turns each byte into two lowercase hex digits, high nibble first; byte 0x3A gives "3a", and
	 * the mask after the arithmetic shift makes -1 give "ff".
	 */
	private static char[] toHex(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i];
			int hi = b >> 4 & 0x0F;
			chars[i * 2] = (char) ((hi < 10) ? '0' + hi : 'a' + hi - 10);
			int lo = b & 0x0F;
			chars[i * 2 + 1] = (char) ((lo < 10) ? '0' + lo : 'a' + lo - 10);
		}
		return chars;
	}

	public static void post(Runnable task) {
		instance.mainHandler.post(task);
	}

	public static void postDelayed(Runnable task, int delayed) {
		instance.mainHandler.postDelayed(task, delayed);
	}

	/**
	 * Sticky events are kept by the bus for subscribers that register later with sticky set.
	 */
	public static void postEvent(Object event, boolean sticky) {
		if (sticky) {
			instance.eventBus.postSticky(event);
		} else {
			instance.eventBus.post(event);
		}
	}

	public static void registerEvent(Object subscriber, boolean sticky) {
		if (sticky) {
			instance.eventBus.registerSticky(subscriber);
		} else {
			instance.eventBus.register(subscriber);
		}
	}
}
