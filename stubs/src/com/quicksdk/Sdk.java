package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for QuickSDK, the channel's sign-in and payment SDK: init, exit dialog and the
 * lifecycle calls, which it records by name.
 */
public class Sdk {
	private static final Sdk instance = new Sdk();
	/**
	 * Each lifecycle call below only adds its name to this list, unlike QuickSDK, whose Sdk passes
	 * these calls on to the channel's own SDK.
	 */
	public final List<String> lifecycleCalls = new ArrayList<>();

	public static Sdk getInstance() {
		return instance;
	}

	/**
	 * Succeeds when both the product code and key are set.
	 */
	public void init(Activity activity, String productCode, String productKey) {
		if (productCode == null || productCode.isEmpty() || productKey == null || productKey.isEmpty()) {
			QuickSDK.getInstance().initNotifier.onFailed("product code or key missing", "");
		} else {
			QuickSDK.getInstance().initNotifier.onSuccess();
		}
	}

	public void exit(Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", (dialog, which) -> QuickSDK.getInstance().exitNotifier.onSuccess())
				.setNegativeButton("继续游戏", (dialog, which) -> QuickSDK.getInstance().exitNotifier.onFailed("继续游戏", ""))
				.show();
	}

	public void onCreate(Activity activity) {
		lifecycleCalls.add("onCreate");
	}

	public void onStart(Activity activity) {
		lifecycleCalls.add("onStart");
	}

	public void onRestart(Activity activity) {
		lifecycleCalls.add("onRestart");
	}

	public void onPause(Activity activity) {
		lifecycleCalls.add("onPause");
	}

	public void onResume(Activity activity) {
		lifecycleCalls.add("onResume");
	}

	public void onStop(Activity activity) {
		lifecycleCalls.add("onStop");
	}

	public void onDestroy(Activity activity) {
		lifecycleCalls.add("onDestroy");
	}

	public void onNewIntent(Intent intent) {
		lifecycleCalls.add("onNewIntent");
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		lifecycleCalls.add("onActivityResult");
	}
}
