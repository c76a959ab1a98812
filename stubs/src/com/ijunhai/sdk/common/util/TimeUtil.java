package com.ijunhai.sdk.common.util;

/**
 * Replacement for the maker's common library (com.ijunhai.sdk.common.util): time stamps.
 */
public class TimeUtil {

	/**
	 * @return seconds since the epoch
	 */
	public static String unixTimeString() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
