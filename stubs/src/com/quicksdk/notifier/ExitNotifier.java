package com.quicksdk.notifier;

/**
 * Plain stand-in for QuickSDK, the channel's sign-in and payment SDK: ExitNotifier.
 */
public interface ExitNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
