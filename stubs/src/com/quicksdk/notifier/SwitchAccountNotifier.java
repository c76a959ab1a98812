package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

/**
 * Plain stand-in for QuickSDK, the channel's sign-in and payment SDK: SwitchAccountNotifier.
 */
public interface SwitchAccountNotifier {
	void onSuccess(UserInfo userInfo);

	void onFailed(String code, String msg);

	void onCancel();
}
