package prj.chameleon.channelapi;

import org.json.JSONObject;

/**
 * 渠道接口结果回调：retCode 为结果码，data 为结果数据（可为 null）
 */
public interface IDispatcherCb {
	/**
	 * Codes depend on the call. The default getPlayerInfo always sends 41.
	 */
	void onFinished(int retCode, JSONObject data);
}
