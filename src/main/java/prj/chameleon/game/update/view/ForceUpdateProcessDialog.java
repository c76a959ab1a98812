/*
 * Shows the progress of the forced download and ends the game once the download finishes or is
 * stopped. A background thread polls DownLoadManager every half second, using the download id read
 * from shared preferences at construction. It posts each result to a Handler, which updates the
 * bar on the thread that built the dialog. Progress 100 closes the activity and exits the process;
 * a negative result shows a non-cancelable alert whose only button exits.
 */
package prj.chameleon.game.update.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ijunhai.sdk.common.util.FileUtil;

import prj.chameleon.game.update.DownLoadManager;
import prj.chameleon.util.ResourceUtils;

public class ForceUpdateProcessDialog extends Dialog{

    private static final int DOWNLOADING = 1;  //正在下载
    private static final int DOWNLOAD_INTERRUPT = 2;  //下载中断
    private Context mActivity;
    private long mDownloadId;
    private TextView mPackageSize;
    private ProgressBar mDownloadProgress;

    public ForceUpdateProcessDialog(Context context) {
        super(context);
        mActivity = context;
        mDownloadId = FileUtil.getLongFromSharedPreferences(context, DownLoadManager.DOWNLOAD_ID,
                DownLoadManager.SP_DOWNLOAD_FILE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the player cannot return to the game while the forced download runs.
        setCancelable(false);//点击空白处back键不能消失
        initView();
      }

    private void initView() {
        getContext().setTheme(ResourceUtils.getStyleId(mActivity, "jh_agent_base_dialog"));
        setContentView(ResourceUtils.getLayoutId(mActivity, "base_dialog_force_update_process"));
        mDownloadProgress = findViewById(ResourceUtils.getId(mActivity, "jh_download_process"));
        mPackageSize = findViewById(ResourceUtils.getId(mActivity, "jh_package_size"));
        initProcess();
    }

    public void initProcess(){
        //根据下载ID轮询下载进度并更新进度条
        mPackageSize.setText(String.format("正在为您更新游戏"));

        Thread myThread = new Thread() {
            @Override
            public void run() {
                // The loop ends only on a negative progress value; after 100 it keeps polling
                // until the handler's System.exit ends the process.
                while (true) {
                    int process = DownLoadManager.getInstance(mActivity)
                            .queryDownloadProcess(mDownloadId);
                    Message message = myHandler.obtainMessage();
                    // A negative result counts as a stopped download; the loop sends one interrupt
                    // message and ends.
                    if(process < 0) {
                        message.what = DOWNLOAD_INTERRUPT;
                        myHandler.sendMessage(message);
                        break;
                    }else{
                        // The value sent comes from a second query, so it can be newer than the
                        // one just checked for a negative sign.
                        int mProcess = DownLoadManager.getInstance(mActivity)
                                .queryDownloadProcess(mDownloadId);
                        message.obj = mProcess;
                        message.what = DOWNLOADING;
                        myHandler.sendMessage(message);
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag; the loop does not check it and carries
                            // on polling.
                            Thread.currentThread().interrupt();
                            e.printStackTrace();
                        }
                    }
                    super.run();
                }
            }
        };
        myThread.start();
    }

    /**
     * The no-argument Handler is created during construction, so it is bound to the constructing
     * thread's Looper and its view updates run there.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    int process = (Integer) msg.obj;
                    mDownloadProgress.setProgress(process);
                    // Only exactly 100 counts as done; for example, 99 just moves the bar, and the
                    // next message carrying 100 dismisses, finishes the activity and exits.
                    if(process == 100) {
                        dismiss();
                        ((Activity)mActivity).finish();
                        System.exit(0);
                    }
                    break;

                case DOWNLOAD_INTERRUPT:
                    new AlertDialog.Builder(mActivity).
                            setMessage("您已强制关闭强更下载").setPositiveButton("退出游戏",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    System.exit(0);
                                }
                            }).setCancelable(false).show();
                    break;
            }
        }
    };
}
