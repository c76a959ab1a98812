/*
 * Plain holder that the game fills for one purchase and hands to ChannelInterface.buy, which
 * passes it on unchanged. The channel converts the amount: the tests expect 600 to reach the
 * channel as 6.0 and the order id to travel as its extra parameters.
 */
package prj.chameleon.entity;

/**
 * 游戏下单参数
 */
public class PayParam {
	private String orderId; // 游戏订单号
	private String productName;
	/**
	 * Quantity of the product; the test expects 60 to reach the channel order unchanged.
	 */
	private int productCount;
	private int realPayMoney; // 实付金额，单位：分
	private String productID;
	private String payInfo; // 商品描述
	private String notifyUrl; // 支付结果通知地址

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getProductCount() {
		return productCount;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}

	public int getRealPayMoney() {
		return realPayMoney;
	}

	public void setRealPayMoney(int realPayMoney) {
		this.realPayMoney = realPayMoney;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
}
