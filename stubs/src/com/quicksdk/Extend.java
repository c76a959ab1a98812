package com.quicksdk;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain stand-in for QuickSDK, the channel's sign-in and payment SDK: only function 105 (the
 * player's real-name info) is supported. It answers age -1, no real-name data, for the logged-in
 * uid, and keeps the callback so a test can answer another age itself.
 */
public class Extend {
	private static final Extend instance = new Extend();
	public BaseCallBack realNameCallBack;

	public static Extend getInstance() {
		return instance;
	}

	public boolean isFunctionSupported(int funcType) {
		return funcType == 105;
	}

	public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack) {
		realNameCallBack = callBack;
		com.quicksdk.entity.UserInfo user = User.getInstance().loggedIn;
		try {
			JSONObject info = new JSONObject();
			info.put("uid", user == null ? "" : user.getUID());
			info.put("age", -1);
			info.put("realName", false);
			info.put("resumeGame", true);
			info.put("other", "");
			callBack.onSuccess(info);
		} catch (JSONException e) {
			callBack.onFailed(e.getMessage());
		}
	}
}
