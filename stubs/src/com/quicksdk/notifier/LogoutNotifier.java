package com.quicksdk.notifier;

/**
 * Plain stand-in for QuickSDK, the channel's sign-in and payment SDK: LogoutNotifier.
 */
public interface LogoutNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
