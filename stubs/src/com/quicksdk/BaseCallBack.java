package com.quicksdk;

/**
 * Plain stand-in for QuickSDK, the channel's sign-in and payment SDK: the callback of Extend.
 */
public interface BaseCallBack {
	void onSuccess(Object... args);

	void onFailed(Object... args);
}
