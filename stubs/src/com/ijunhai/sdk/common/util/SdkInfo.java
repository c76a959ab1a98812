package com.ijunhai.sdk.common.util;

/**
 * Replacement for the maker's common library (com.ijunhai.sdk.common.util): the game's ids and pay
 * sign, filled from channel_config.json by SingleSDK.initCfg.
 */
public class SdkInfo {
	private static final SdkInfo instance = new SdkInfo();
	private String gameId;
	private String paySign;
	private String channelId;
	private String gameChannelId;

	public static SdkInfo getInstance() {
		return instance;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getPaySign() {
		return paySign;
	}

	public void setPaySign(String paySign) {
		this.paySign = paySign;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getGameChannelId() {
		return gameChannelId;
	}

	public void setGameChannelId(String gameChannelId) {
		this.gameChannelId = gameChannelId;
	}
}
