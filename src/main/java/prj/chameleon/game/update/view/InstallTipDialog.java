/*
 * Prompts the player to install a downloaded update package and ends the game whichever button is
 * pressed. Cancel finishes the activity and exits the process. Confirm requests storage write
 * permission through the channel layer; a grant asks DownLoadManager to install the package, and a
 * refusal shows the shared permission prompt. The confirm click dismisses, finishes and exits
 * right after starting the request, without waiting for the permission result.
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

import java.util.ArrayList;
import java.util.List;

import prj.chameleon.channelapi.ChannelInterface;
import prj.chameleon.game.update.DownLoadManager;
import prj.chameleon.game.update.UpdateAction;
import prj.chameleon.permission.api.Action;
import prj.chameleon.permission.entity.PermissionParam;
import prj.chameleon.util.ResourceUtils;

public class InstallTipDialog extends Dialog {
    private Context mActivity;
    private TextView mInstallTip;
    /**
     * Both buttons share one listener, which tells them apart by reference.
     */
    private Button mCancel, mConfirm;

    public InstallTipDialog(Context context) {
        super(context);
        mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so one of the two buttons must be used.
        setCancelable(false);//点击空白处back键不能消失
        initView();
    }

    private void initView() {
        getContext().setTheme(ResourceUtils.getStyleId(mActivity, "jh_agent_base_dialog"));
        setContentView(ResourceUtils.getLayoutId(mActivity, "base_dialog_install_tip"));
        mInstallTip = findViewById(ResourceUtils.getId(mActivity, "jh_install_tip"));
        mCancel = findViewById(ResourceUtils.getId(mActivity, "jh_cancel"));
        mConfirm = findViewById(ResourceUtils.getId(mActivity, "jh_confirm"));
        // This fixed prompt text replaces whatever text the layout supplies.
        mInstallTip.setText(String.format("更新包下载已完成，是否安装?"));
        setOnClick();
    }

    public void setOnClick() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == mCancel) {
                    dismiss();
                    ((Activity) mActivity).finish();
                    System.exit(0);
                }
                if (v == mConfirm) {
                    installApk();
                    dismiss();
                    ((Activity) mActivity).finish();
                    System.exit(0);
                }
            }
        };
        mConfirm.setOnClickListener(onClickListener);
        mCancel.setOnClickListener(onClickListener);
    }

    public void installApk() {
        // 请求必要权限
        List<PermissionParam> permissionList = new ArrayList<PermissionParam>();

        PermissionParam param1 = new PermissionParam();
        param1.setPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        param1.setDeniedText("访问存储权限：用于打开安装更新包");
        permissionList.add(param1);
        // The context is cast to Activity both here and in the click handler, so this dialog must
        // be built with an Activity.
        ChannelInterface.requestPermissions((Activity) mActivity,
                permissionList, new Action() {

                    @Override
                    public void onAction(int code,
                            List<PermissionParam> grantPermissions,
                            List<PermissionParam> deniedPermissions) {
                        // Code 0 installs, 1 shows the permission prompt, and any other code does
                        // nothing.
                        switch (code) {
                            case 0: // 获得授权
                                DownLoadManager.getInstance(mActivity).installApk(mActivity);
                                // This dismiss follows the one in the click handler; dismissing a
                                // dialog that is already closed has no effect.
                                dismiss();
                                break;
                            case 1: // 禁止授权
                                UpdateAction.getInstance().permissionTips((Activity) mActivity);
                                break;
                        }
                    }
                });
    }
}
