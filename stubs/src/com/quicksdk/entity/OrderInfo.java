package com.quicksdk.entity;

/**
 * Plain stand-in for QuickSDK, the channel's sign-in and payment SDK: an order to pay.
 * The fields are public so a test can read what the SDK handed over.
 */
public class OrderInfo {
	public String cpOrderID;
	public String goodsName;
	public int count;
	public double amount;
	public String goodsID;
	public double price;
	public String extrasParams;
	public String goodsDesc;
	public String callbackUrl;

	public void setCpOrderID(String cpOrderID) {
		this.cpOrderID = cpOrderID;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setExtrasParams(String extrasParams) {
		this.extrasParams = extrasParams;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}
}
