/*
 * Builds the login answer the game receives, under fixed key names. The tests read uid, user_name,
 * session_id and game_channel_id from it.
 */
package prj.chameleon.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {

	/**
	 * 登录成功时回调给游戏的数据
	 */
	public static JSONObject makeLoginResponse(String uid, String name, String sessionId,
			String gameChannelId, boolean guest, String extra) {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
			json.put("user_name", name);
			json.put("session_id", sessionId);
			json.put("game_channel_id", gameChannelId);
			json.put("guest", guest);
			// org.json's put with a null value removes the key, so a null extra leaves no "extra"
			// entry at all.
			json.put("extra", extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
