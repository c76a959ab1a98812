/*
 * Wraps the platform DownloadManager for update packages. startDownload enqueues a request and
 * saves the returned id in shared preferences. checkStatus and installApk read that saved id back,
 * so only the latest download is ever seen. query turns one download's cursor row into {status,
 * bytes so far, total bytes}, and checkStatus and queryDownloadProcess reduce it to a small code
 * and a percentage. getInstance must be called with a Context before any other method, because it
 * sets the DownloadManager field.
 */
package prj.chameleon.game.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.ijunhai.sdk.common.util.FileUtil;

/**
 * 通过系统 DownloadManager 下载更新包，下载 id 保存在 SharedPreferences 中
 */
public class DownLoadManager {
    public static final String DOWNLOAD_ID = "download_id";
    public static final String SP_DOWNLOAD_FILE = "agent_download_file";
    private static DownLoadManager instance;
    private DownloadManager mDownloadManager;

    /**
     * The singleton is created once, but the system service is fetched again on every call. It
     * comes from the application context, so no Activity is held.
     */
    public static DownLoadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownLoadManager();
        }
        instance.mDownloadManager = (DownloadManager) context.getApplicationContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        return instance;
    }

    /**
     * 开始下载更新包，保存为 <packageName>.apk
     */
    public void startDownload(Context context, String packageName, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(packageName);
        // Example: package prj.chameleon is saved as prj.chameleon.apk under the public Downloads
        // directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, packageName + ".apk");
        long id = mDownloadManager.enqueue(request);
        // Overwrites any earlier saved id, so an older download is no longer tracked.
        FileUtil.saveToSharedPreferences(context, DOWNLOAD_ID, id, SP_DOWNLOAD_FILE);
    }

    /**
     * @return 1 已下载完成，2 正在下载，0 未下载或下载失败
     */
    public int checkStatus(Context context) {
        long[] download = query(downloadId(context));
        // A missing record maps to 0. No DownloadManager status equals 0, so it falls to the
        // default case, as STATUS_FAILED does.
        switch (download == null ? 0 : (int) download[0]) {
            case DownloadManager.STATUS_SUCCESSFUL:
                return 1;
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
            case DownloadManager.STATUS_PAUSED:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * @return 下载进度百分比，下载失败或已被删除时小于 0
     */
    public int queryDownloadProcess(long downloadId) {
        long[] download = query(downloadId);
        // A missing record, for example a removed download, counts the same as a failed one: -1.
        if (download == null || download[0] == DownloadManager.STATUS_FAILED) {
            return -1;
        }
        if (download[0] == DownloadManager.STATUS_SUCCESSFUL) {
            return 100;
        }
        // Example: 1000 of 2000 bytes gives 1000*100/2000 = 50. The product is computed in long
        // before dividing. A total that is not yet known (not positive) reports 0.
        return download[2] > 0 ? (int) (download[1] * 100 / download[2]) : 0;
    }

    /**
     * 调起系统安装已下载完成的更新包
     */
    public void installApk(Context context) {
        Uri uri = mDownloadManager.getUriForDownloadedFile(downloadId(context));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer. The read grant lets the
        // installer open the content URI of the downloaded file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private long downloadId(Context context) {
        return FileUtil.getLongFromSharedPreferences(context, DOWNLOAD_ID, SP_DOWNLOAD_FILE);
    }

    // 查询下载记录：{状态, 已下载字节数, 总字节数}，没有记录时返回 null
    private long[] query(long downloadId) {
        // Filtering by a single id yields at most one row.
        Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return null;
        }
        try {
            // No row means the id was never enqueued or has been removed.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new long[]{
                    cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)),
                    cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)),
                    cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))};
        } finally {
            // Runs on every path, including the early null return, so the cursor is always closed.
            cursor.close();
        }
    }
}
