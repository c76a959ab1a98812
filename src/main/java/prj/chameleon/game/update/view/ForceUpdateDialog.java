/*
 * Offers the forced update as a non-cancelable dialog with a single confirm button. Confirming
 * requests storage write permission through the channel layer. When it is granted, the download
 * starts for this app's package from the given URL, the progress dialog takes over and this dialog
 * closes. When it is refused, the shared permission prompt appears and this dialog stays open, so
 * the player can confirm again.
 */
package prj.chameleon.game.update.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ijunhai.sdk.common.util.ApkInfo;

import java.util.ArrayList;
import java.util.List;

import prj.chameleon.channelapi.ChannelInterface;
import prj.chameleon.game.update.DownLoadManager;
import prj.chameleon.game.update.UpdateAction;
import prj.chameleon.permission.api.Action;
import prj.chameleon.permission.entity.PermissionParam;
import prj.chameleon.util.ResourceUtils;

public class ForceUpdateDialog extends Dialog {

    private Context mActivity;
    private String url;
    private Button mConfirm;
    /**
     * Created on the first grant and reused if a grant arrives again.
     */
    private ForceUpdateProcessDialog forceUpdateProcessDialog;

    public ForceUpdateDialog(Context context, String url) {
        super(context);
        // Back key and outside touches cannot close it, so the confirm path is the only way
        // forward.
        setCancelable(false);//点击空白处back键不能消失
        mActivity = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        getContext().setTheme(ResourceUtils.getStyleId(mActivity, "jh_agent_base_dialog"));
        setContentView(ResourceUtils.getLayoutId(mActivity, "base_dialog_force_update_tip"));
        mConfirm = findViewById(ResourceUtils.getId(mActivity, "jh_confirm"));
        setOnClick();
    }

    public void setOnClick() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == mConfirm) {
                    downloadApk();
                }
            }
        };
        mConfirm.setOnClickListener(onClickListener);
    }

    public void downloadApk() {

        // 请求必要权限
        List<PermissionParam> permissionList = new ArrayList<>();
        PermissionParam param1 = new PermissionParam();
        param1.setPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        param1.setDeniedText("访问存储权限：用于打开安装更新包");
        permissionList.add(param1);
        // The context is cast to Activity, so this dialog must be built with an Activity.
        ChannelInterface.requestPermissions((Activity) mActivity,
                permissionList, new Action() {

                    @Override
                    public void onAction(int code,
                            List<PermissionParam> grantPermissions,
                            List<PermissionParam> deniedPermissions) {
                        switch (code) {
                        case 0: // 获得授权

                            /*-------强制开始下载方法--------*/
                            DownLoadManager.getInstance(mActivity).startDownload(
                                    mActivity, ApkInfo.getApkPackageName(mActivity), url);

                            // The progress dialog reads the stored download id in its constructor,
                            // so it is constructed only after startDownload has run.
                            if (forceUpdateProcessDialog == null) {
                                forceUpdateProcessDialog = new ForceUpdateProcessDialog(mActivity);
                            }
                            forceUpdateProcessDialog.show();//显示更新进度条dialog
                            dismiss();
                            break;
                        // Any code other than 0 or 1 does nothing and leaves this dialog open.
                        case 1: // 禁止授权
                            UpdateAction.getInstance().permissionTips((Activity) mActivity);
                            break;
                        }
                    }
                });
    }
}
