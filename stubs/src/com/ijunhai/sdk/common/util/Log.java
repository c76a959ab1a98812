package com.ijunhai.sdk.common.util;

/**
 * Replacement for the maker's common library (com.ijunhai.sdk.common.util): logs onto android.util.Log.
 */
public class Log {
	private static final String TAG = "JHSDK";

	public static void d(String msg) {
		android.util.Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void i(String msg) {
		android.util.Log.i(TAG, msg);
	}

	public static void w(String msg) {
		android.util.Log.w(TAG, msg);
	}
}
