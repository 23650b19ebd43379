/*
 * Singleton that creates the app's internal and external storage directories under the base path
 * held by SdkEnv. SdkEnv.initialize calls init after it sets that path. When external storage is
 * not mounted, the external path falls back to the internal one.
 */
package com.landavo.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SdkCache {
	private Context context;

	/**
	 * internal cache path
	 */
	private String internalPath;

	/**
	 * external cache path
	 */
	private String externalPath;

	private final static SdkCache instance = new SdkCache();

	public static SdkCache getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		this.internalPath = context.getFilesDir() + SdkEnv.basePath;
		ensureDirectory(internalPath);

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			this.externalPath = Environment.getExternalStorageDirectory() + SdkEnv.basePath;
			ensureDirectory(externalPath);
		} else {
			this.externalPath = this.internalPath;
		}
	}

	/**
	 * Makes sure dir is a directory: a plain file at that path is deleted and replaced by a
	 * directory, and the results of mkdirs are not checked.
	 */
	private void ensureDirectory(String dir) {
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		if (!dirFile.isDirectory()) {
			dirFile.delete();
			dirFile.mkdirs();
		}
	}
}
