package com.ijunhai.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Replacement for the maker's common library (com.ijunhai.sdk.common.util): values kept in
 * SharedPreferences files.
 */
public class FileUtil {

	public static boolean getBooleanFromSharedPreferences(Context context, String key, String file) {
		return preferences(context, file).getBoolean(key, false);
	}

	public static long getLongFromSharedPreferences(Context context, String key, String file) {
		return preferences(context, file).getLong(key, 0);
	}

	public static void saveToSharedPreferences(Context context, String key, boolean value, String file) {
		preferences(context, file).edit().putBoolean(key, value).apply();
	}

	public static void saveToSharedPreferences(Context context, String key, long value, String file) {
		preferences(context, file).edit().putLong(key, value).apply();
	}

	private static SharedPreferences preferences(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}
}
