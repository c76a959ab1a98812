package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Plain stand-in for QuickSDK, the channel's sign-in and payment SDK: keeps the last order and
 * always answers unpaid. Only a test's own call on the kept PayNotifier plays another answer.
 */
public class Payment {
	private static final Payment instance = new Payment();
	public OrderInfo order;
	public GameRoleInfo roleInfo;

	public static Payment getInstance() {
		return instance;
	}

	public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
		this.order = orderInfo;
		this.roleInfo = roleInfo;
		QuickSDK.getInstance().payNotifier.onFailed(orderInfo.cpOrderID, "未支付", "");
	}
}
