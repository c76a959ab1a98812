package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/**
 * Plain stand-in for QuickSDK, the channel's sign-in and payment SDK: login answers a guest
 * account it makes up, logout succeeds, and the last role info is kept with its flag.
 */
public class User {
	private static final User instance = new User();
	public UserInfo loggedIn;
	public GameRoleInfo roleInfo;
	public boolean roleInfoFlag;

	public static User getInstance() {
		return instance;
	}

	public void login(Activity activity) {
		String id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
		loggedIn = new UserInfo("guest_" + id, "游客" + id, UUID.randomUUID().toString());
		QuickSDK.getInstance().loginNotifier.onSuccess(loggedIn);
	}

	public void logout(Activity activity) {
		loggedIn = null;
		QuickSDK.getInstance().logoutNotifier.onSuccess();
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean flag) {
		this.roleInfo = roleInfo;
		this.roleInfoFlag = flag;
	}
}
