package com.ijunhai.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Replacement for the maker's common library (com.ijunhai.sdk.common.util): the game's package info.
 */
public class ApkInfo {

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getApkPackageName(Context context) {
		return context.getPackageName();
	}
}
