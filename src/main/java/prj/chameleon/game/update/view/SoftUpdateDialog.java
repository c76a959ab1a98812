/*
 * Offers an optional background download of the update, with options to update, skip for now, or
 * stop future prompts. Each choice ends with the listener told to continue into the game. Skip and
 * no-notice call it at once, while update calls it only after storage permission is granted and
 * the download has started. Choosing no-notice stores a flag that UpdateAction.softUpdate checks,
 * so later soft updates skip this dialog. A refused permission shows the shared prompt and leaves
 * this dialog open without calling the listener.
 */
package prj.chameleon.game.update.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ijunhai.sdk.common.util.ApkInfo;
import com.ijunhai.sdk.common.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

import prj.chameleon.channelapi.ChannelInterface;
import prj.chameleon.game.GameUpdatesUtil;
import prj.chameleon.game.update.DownLoadManager;
import prj.chameleon.game.update.UpdateAction;
import prj.chameleon.permission.api.Action;
import prj.chameleon.permission.entity.PermissionParam;
import prj.chameleon.util.ResourceUtils;

public class SoftUpdateDialog extends Dialog {
    private Context mActivity;
    private String url;
    private TextView mTvUpdateTips, mTvNoNotice;
    private Button mConfirm, mNextTime;
    /**
     * Called without a null check; every path out of this dialog except a refused permission calls
     * it.
     */
    private GameUpdatesUtil.OnUpdateGameListener updateCallback;

    public SoftUpdateDialog(Context context, String url, GameUpdatesUtil.OnUpdateGameListener callback) {
        super(context);
        mActivity = context;
        this.url = url;
        this.updateCallback = callback;//更新流程结束后通知游戏
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the game does not continue until one of the three views is pressed.
        setCancelable(false);//点击空白处back键不能消失
        initView();
    }

    private void initView() {
        getContext().setTheme(ResourceUtils.getStyleId(mActivity, "jh_agent_base_dialog"));
        setContentView(ResourceUtils.getLayoutId(mActivity, "base_dialog_soft_update_tip"));
        mTvUpdateTips = findViewById(ResourceUtils.getId(mActivity, "tv_update_tips"));
        mConfirm = findViewById(ResourceUtils.getId(mActivity, "btn_update"));
        mNextTime = findViewById(ResourceUtils.getId(mActivity, "btn_next_time"));
        mTvNoNotice = findViewById(ResourceUtils.getId(mActivity, "tv_no_notice"));

        mTvUpdateTips.setText(String.format("检测到游戏有更新，\n是否开启后台更新？\n下载完成后下次进入游戏安装."));
        setOnClick();
    }

    public void setOnClick() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == mConfirm) {
                    downloadApk();
                }
                if (v == mNextTime) {
                    dismiss();
                }
                if (v == mTvNoNotice) {
                    // Stored as true under the key and file that UpdateAction.softUpdate reads;
                    // true there means the prompt is not shown.
                    FileUtil.saveToSharedPreferences(mActivity, "showSoftUpdateView", true, "agent_file");
                    dismiss();
                }
                // Covers both skip and no-notice; confirm is left out because its callback waits
                // for the permission result.
                if (v != mConfirm) {
                    updateCallback.onFinished(10, null);//直接进入游戏
                }
            }
        };
        mConfirm.setOnClickListener(onClickListener);
        mNextTime.setOnClickListener(onClickListener);
        mTvNoNotice.setOnClickListener(onClickListener);
    }

    public void downloadApk() {
        // 请求必要权限
        List<PermissionParam> permissionList = new ArrayList<PermissionParam>();

        PermissionParam param1 = new PermissionParam();
        param1.setPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        param1.setDeniedText("访问存储权限：用于打开安装更新包");
        permissionList.add(param1);
        ChannelInterface.requestPermissions((Activity) mActivity,
                permissionList, new Action() {

                    @Override
                    public void onAction(int code,
                            List<PermissionParam> grantPermissions,
                            List<PermissionParam> deniedPermissions) {
                        switch (code) {
                        case 0: // 获得授权
                            /*-------软更新下载方法--------*/
                            DownLoadManager.getInstance(mActivity).startDownload(mActivity,
                                    ApkInfo.getApkPackageName(mActivity), url);
                            // The download keeps running in the background while the game starts.
                            // On a later check, status 1 from DownLoadManager leads UpdateAction
                            // to show the install prompt.
                            dismiss();
                            updateCallback.onFinished(10, null);//直接进入游戏
                            break;
                        // Any other code does nothing, so the dialog stays open and the listener
                        // is not called.
                        case 1: // 禁止授权
                            UpdateAction.getInstance().permissionTips((Activity) mActivity);
                            break;
                        }
                    }
                });
    }
}
