package com.ijunhai.sdk.common.util;

/**
 * Replacement for the maker's common library (com.ijunhai.sdk.common.util): the update server's
 * address. It is the update server replacement on this machine (stubs/server), set with the
 * system property jh.update.url.
 */
public class UrlInfo {

	public static String getApkUpdateUrlV2() {
		return System.getProperty("jh.update.url", "http://127.0.0.1:8080/update");
	}
}
