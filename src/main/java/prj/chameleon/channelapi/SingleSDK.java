/*
 * Base class that every channel extends. ChannelInterface sets configJson and then calls initCfg,
 * which copies values into Config, mGameChannelId and SdkInfo, before it calls init. Logout, buy
 * and exit are abstract. login only stores the account listener. The lifecycle hooks and
 * uploadUserData do nothing by default. getPlayerInfo answers with a fixed "not verified, not
 * adult" result.
 */
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import com.ijunhai.sdk.common.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserInfo;
import prj.chameleon.entity.UserUploadParam;

/**
 * 单渠道接入的基类：ChannelInterface 把游戏的调用转给它，具体渠道继承并实现各接口
 */
public abstract class SingleSDK {

	/**
	 * Filled from the config JSON by initCfg.
	 */
	public static class Config {
		public String appID;
		public String appKey;
		public String rate;
		public String productName;
		public boolean landscape;
	}

	protected Config config = new Config();
	protected UserInfo userInfo = new UserInfo();
	protected String mGameChannelId;
	protected IAccountActionListener accountActionListener;
	// ChannelInterface 从 assets/channel_config.json 读入的渠道配置
	JSONObject configJson;

	public JSONObject getConfigJson() {
		return configJson;
	}

	public void initCfg() {
		JSONObject json = getConfigJson();
		// optString gives "" and optBoolean gives false for absent keys, so a config with missing
		// keys loads without throwing.
		config.appID = json.optString("APP_ID");
		config.appKey = json.optString("APP_KEY");
		config.landscape = json.optBoolean("LANDSCAPE");
		mGameChannelId = json.optString("GAME_CHANNEL_ID");
		SdkInfo sdkInfo = SdkInfo.getInstance();
		sdkInfo.setChannelId(json.optString("CHANNEL_ID"));
		// SdkInfo is also handed the game channel id, and GameUpdatesUtil later reads it back
		// through SdkInfo.
		sdkInfo.setGameChannelId(mGameChannelId);
		sdkInfo.setGameId(json.optString("GAME_ID"));
		sdkInfo.setPaySign(json.optString("PAY_SIGN"));
	}

	public abstract void init(Activity activity, boolean isDebug, IDispatcherCb cb);

	public void login(Activity activity, IDispatcherCb cb, IAccountActionListener listener) {
		// Stores the listener so that a subclass can report logouts started by the channel. A
		// subclass that overrides login should call super to keep it.
		accountActionListener = listener;
	}

	public abstract void logout(Activity activity, IDispatcherCb cb);

	public abstract void buy(Activity activity, PayParam payParam, IDispatcherCb cb);

	public abstract void exit(Activity activity, IDispatcherCb cb);

	public void uploadUserData(Activity activity, UserUploadParam userParam) {
	}

	/**
	 * 渠道没有实名制时：未实名、未成年
	 */
	public void getPlayerInfo(Activity activity, IDispatcherCb cb) {
		JSONObject data = new JSONObject();
		try {
			// All values are strings, including "false", not JSON booleans.
			data.put("age", "");
			data.put("is_adult", "false");
			data.put("real_name_authentication", "false");
			data.put("mobile", "");
			data.put("real_name", "");
			data.put("id_card", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 41 is also the code the tests expect from the channel's own player-info answer.
		cb.onFinished(41, data);
	}

	public void onCreate(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
