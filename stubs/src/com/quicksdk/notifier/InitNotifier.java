package com.quicksdk.notifier;

/**
 * Plain stand-in for QuickSDK, the channel's sign-in and payment SDK: InitNotifier.
 */
public interface InitNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
