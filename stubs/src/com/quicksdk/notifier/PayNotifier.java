package com.quicksdk.notifier;

/**
 * Plain stand-in for QuickSDK, the channel's sign-in and payment SDK: PayNotifier.
 */
public interface PayNotifier {
	void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

	void onFailed(String cpOrderID, String message, String trace);

	void onCancel(String cpOrderID);
}
