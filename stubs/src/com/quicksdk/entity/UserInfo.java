package com.quicksdk.entity;

/**
 * Plain stand-in for QuickSDK, the channel's sign-in and payment SDK: a signed-in account.
 */
public class UserInfo {
	private final String uid;
	private final String userName;
	private final String token;

	public UserInfo(String uid, String userName, String token) {
		this.uid = uid;
		this.userName = userName;
		this.token = token;
	}

	public String getUID() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public String getToken() {
		return token;
	}
}
