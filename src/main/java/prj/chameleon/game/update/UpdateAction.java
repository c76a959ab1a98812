/*
 * Asks the update server whether a newer package exists for this game and channel, then sends the
 * player into a forced or optional update flow. checkUpdate stores the activity in mContext, then
 * signs and posts the request. On a positive reply it hands the package URL to forceUpdate or
 * softUpdate, and both read the local download state from DownLoadManager to pick which dialog to
 * show. The caller's listener is told to continue into the game when there is no update, when the
 * request fails, or when the soft flow lets the player go on; the forced flow never calls it. The
 * dialogs share permissionTips for the case where storage access is refused.
 */
package prj.chameleon.game.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import com.ijunhai.sdk.common.util.ApkInfo;
import com.ijunhai.sdk.common.util.Connectivity;
import com.ijunhai.sdk.common.util.FileUtil;
import com.ijunhai.sdk.common.util.Log;
import com.ijunhai.sdk.common.util.SdkInfo;
import com.ijunhai.sdk.common.util.Security;
import com.ijunhai.sdk.common.util.TimeUtil;
import com.ijunhai.sdk.common.util.UrlInfo;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import prj.chameleon.game.GameUpdatesUtil;
import prj.chameleon.game.update.view.ForceUpdateDialog;
import prj.chameleon.game.update.view.ForceUpdateProcessDialog;
import prj.chameleon.game.update.view.InstallTipDialog;
import prj.chameleon.game.update.view.SoftUpdateDialog;
import prj.chameleon.util.AsyncHttpClientInstance;

public class UpdateAction {
    private static final String RET = "ret";
    private static final String MSG = "msg";
    private static final String CONTENT = "content";
    private static final String UPDATE_URL = "update_package_url";
    /**
     * Set by checkUpdate and read by forceUpdate, softUpdate and getContext, so checkUpdate must
     * run before any of them is used.
     */
    private Context mContext;
    /**
     * Single instance, created on first use; the dialogs reach permissionTips through it.
     */
    private static UpdateAction action;
    /**
     * True after a reply asks for a forced update and false after a soft one; any other
     * is_force_update value leaves it unchanged.
     */
    public boolean isForceUpdateType = false;
    private static final String IS_FORCE_UPDATE = "is_force_update";

    public static UpdateAction getInstance() {
        if (action == null) {
            action = new UpdateAction();
        }
        return action;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isIsForceUpdateType() {
        return isForceUpdateType;
    }

    /**
     * 检查游戏更新
     */
    public void checkUpdate(final Activity activity, String channel_id, String game_channel_id,
                            final GameUpdatesUtil.OnUpdateGameListener callback) {
        mContext = activity;

        // 检查网络再提示
        if (!Connectivity.isConnected(activity)) {
            // Shown when there is no connection; the request below is still sent, and its failure
            // path reports back to the listener.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage("您的网络不稳定，请检查网络后重试。")
                    .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            activity.finish();
                        }
                    }).create();
            dialog.show();
        }

        final int apkVersionCode = ApkInfo.getVersionCode(activity);
        String game_id = SdkInfo.getInstance().getGameId();
        String time = TimeUtil.unixTimeString();
        // The signature input is the plain concatenation, with no separators, of channel, game
        // channel, game id, time, version code and pay sign, in that order. For example, channel
        // 7, game channel 8, game 9, time 100 and version 3 give "7891003" followed by the pay
        // sign, so reordering the fields changes the digest.
        String message = channel_id + game_channel_id + game_id + time
                + apkVersionCode + SdkInfo.getInstance().getPaySign();
        final String sign = Security.generateMD5String(message);

        RequestParams params = new RequestParams();
        params.put("channel_id", channel_id);
        params.put("game_channel_id", game_channel_id);
        params.put("game_id", game_id);
        // The version code is sent as a decimal string, the same form it has in the signed
        // message.
        params.put("version", apkVersionCode + "");
        params.put("time", time);
        params.put("package_name", ApkInfo.getApkPackageName(activity));
        params.put("sign", sign);

        Log.d("channel_id: " + channel_id);
        Log.d("game_channel_id: " + game_channel_id);
        Log.d("game_id: " + game_id);
        Log.d("version: " + apkVersionCode);
        Log.d("time: " + time);
        Log.d("sign: " + sign);
        Log.d("package_name: " + ApkInfo.getApkPackageName(activity));
        Log.d("checkUpdate update params:----->" + params);

        AsyncHttpClientInstance.post(UrlInfo.getApkUpdateUrlV2(), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Log.d("update server response 1:----->" + response);

                    // A missing ret reads as 0, which takes the no-update branch.
                    int ret = response.optInt(RET, 0);
                    if (ret == 1) {

                        JSONObject content = response.optJSONObject(CONTENT);
                        // A missing update_package_url gives null, which is passed on to the
                        // chosen flow unchanged.
                        String url = content.optString(UPDATE_URL, null);
                        // Only 1 and 0 are handled; any other value shows no dialog and does not
                        // call the listener.
                        int isForceUpdate = content.optInt(IS_FORCE_UPDATE, 0);//是否强制更新

                        if (isForceUpdate == 1) {
                            forceUpdate(url);
                            isForceUpdateType = true;
                        } else if (isForceUpdate == 0) {
                            softUpdate(url, callback);
                            isForceUpdateType = false;
                        }
                    } else {
                        Log.i("没有更新");
                        callback.onFinished(10, null);
                    }
                } catch (Exception e) {
                    // Any exception in this handler is only logged and the listener is not called,
                    // for example when ret is 1 but the reply has no content object.
                    e.printStackTrace();
                    Log.w("check update error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.w("check update error: " + throwable.getMessage() + "\nstatusCode = " + statusCode);
                callback.onFinished(10, null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The JSON error variant forwards to the string variant, so both failure kinds log
                // and notify the listener once.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    //强制更新
    private void forceUpdate(String url) {
        // Status 1 leads to the install prompt, 2 reopens the progress dialog for a running
        // download, and any other value offers the forced download.
        int status = DownLoadManager.getInstance(mContext).checkStatus(mContext);
        if (status == 1) {
            InstallTipDialog installTipDialog = new InstallTipDialog(mContext); //安装提示dialog
            installTipDialog.show();
        } else if (status == 2) {
            ForceUpdateProcessDialog forceUpdateProcessDialog = new ForceUpdateProcessDialog(mContext); //强制更新进度条dialog
            forceUpdateProcessDialog.show();
        } else {
            ForceUpdateDialog forceUpdateDialog = new ForceUpdateDialog(mContext, url); //强制更新dialog
            forceUpdateDialog.show();
        }
    }

    //软更新
    private void softUpdate(String url, GameUpdatesUtil.OnUpdateGameListener callback) {
        // The soft update dialog's no-notice option writes this flag as true; once it is set, soft
        // updates are skipped and the game continues.
        boolean notShowSoftUpdateView = FileUtil.getBooleanFromSharedPreferences(mContext, "showSoftUpdateView", "agent_file");
        if (notShowSoftUpdateView) {
            Log.w("不再提示玩家进行软更新");
            callback.onFinished(10, null);
        } else {
            int status = DownLoadManager.getInstance(mContext).checkStatus(mContext);
            // Same status codes as the forced path; the logs label 1 as downloaded and 2 as still
            // downloading.
            if (status == 1) {
                Log.w("完成下载,强制安装");
                InstallTipDialog installTipDialog = new InstallTipDialog(mContext); //软更新安装dialog
                installTipDialog.show();
            } else if (status == 2) {
                Log.w("软更新继续下载");
                // A soft download already in progress keeps running, and the game starts without
                // waiting for it.
                callback.onFinished(10, null); //直接进入游戏
            } else {
                Log.w("未下载");
                SoftUpdateDialog softUpdateDialog = new SoftUpdateDialog(mContext, url, callback); //软更新dialog
                softUpdateDialog.show();
            }
        }
    }

    /**
     * 权限申请提示
     */
    public void permissionTips(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("授权提示");
        builder.setMessage("更新功能需要获取存储权限，请开启权限后重试");
        builder.setCancelable(true);
        builder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Ends the whole process rather than only the activity.
                System.exit(0);
            }
        });
        builder.setNeutralButton("进行授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Closes only this prompt and requests nothing itself; a dialog that was not
                // dismissed can be used to ask again.
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
