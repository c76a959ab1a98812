/*
 * Starts the update check by handing UpdateAction the channel id and game channel id that
 * SingleSDK.initCfg gave SdkInfo. The result comes back through the listener.
 */
package prj.chameleon.game;

import android.app.Activity;

import com.ijunhai.sdk.common.util.SdkInfo;

import org.json.JSONObject;

import prj.chameleon.game.update.UpdateAction;

/**
 * 游戏检查更新入口，需在 ChannelInterface.init 之后调用
 */
public class GameUpdatesUtil {

    public interface OnUpdateGameListener {
        /**
         * code 10：更新流程结束，进入游戏
         */
        void onFinished(int code, JSONObject data);
    }

    /**
     * Both ids are read at call time, so this must follow ChannelInterface.init, or SdkInfo will
     * not yet hold the configured values.
     */
    public static void checkUpdate(Activity activity, OnUpdateGameListener listener) {
        UpdateAction.getInstance().checkUpdate(activity, SdkInfo.getInstance().getChannelId(),
                SdkInfo.getInstance().getGameChannelId(), listener);
    }
}
