/*
 * Robolectric tests for the update check. Each test starts a local HTTP update server, where
 * needed, that offers a given newest version, with the game itself at version 1. The test points
 * the check at that server through a system property and then waits, pumping the main looper,
 * until an answer code or a new dialog appears. Download state is set up through the platform
 * DownloadManager, under the id saved in shared preferences. Dialog buttons are clicked by
 * resource name.
 */
package prj.chameleon.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ProgressBar;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import prj.chameleon.channelapi.ChannelInterface;
import prj.chameleon.game.update.DownLoadManager;
import prj.chameleon.game.update.view.ForceUpdateDialog;
import prj.chameleon.game.update.view.ForceUpdateProcessDialog;
import prj.chameleon.game.update.view.InstallTipDialog;
import prj.chameleon.game.update.view.SoftUpdateDialog;
import prj.chameleon.util.ResourceUtils;
import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class GameUpdatesUtilTest {
    /**
     * The package URL the server offers; the tests check that downloads request exactly this
     * address.
     */
    private static final String PACKAGE_URL = "http://127.0.0.1/packages/game-2.apk";
    private Activity activity;
    private HttpServer server;
    private DownloadManager downloads;
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The update check reads ids that init puts into SdkInfo, so init must come first.
        ChannelInterface.init(activity, false, (code, data) -> { });
        downloads = (DownloadManager) activity.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        // Cleared so that the next test does not inherit this test's update address.
        System.clearProperty("jh.update.url");
    }

    /** The update server offers version newestVersion; the game's own version is 1. */
    private void checkUpdate(int newestVersion, boolean force) throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port, which is read back on the next line.
            server = UpdateServer.start(0, newestVersion, PACKAGE_URL, force, "pay_sign_of_the_game");
            System.setProperty("jh.update.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/update");
        }
        // The previous dialog and answer count let the wait below notice a change.
        Dialog before = ShadowDialog.getLatestDialog();
        int answers = codes.size();
        GameUpdatesUtil.checkUpdate(activity, (code, data) -> codes.add(code));
        // The check answers on another thread, so this waits for either a new code or a different
        // latest dialog.
        awaitUntil(() -> codes.size() > answers || ShadowDialog.getLatestDialog() != before);
    }

    private void awaitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 seconds. Each round idles the main looper so that
        // work posted there runs.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never became true within the time limit.
        assertTrue(done.getAsBoolean());
    }

    private void click(Dialog dialog, String id) {
        // Looks the view up by its resource name, the same way the SDK does, and runs the click's
        // posted work.
        dialog.findViewById(ResourceUtils.getId(activity, id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long savedDownloadId() {
        // Reads the id from the same file and key names DownLoadManager writes; returns 0 when
        // none is stored.
        return activity.getSharedPreferences(DownLoadManager.SP_DOWNLOAD_FILE, 0).getLong(DownLoadManager.DOWNLOAD_ID, 0);
    }

    private ShadowDownloadManager.ShadowRequest savedDownload() {
        return shadowOf(shadowOf(downloads).getRequest(savedDownloadId()));
    }

    private void download(int status) {
        DownLoadManager.getInstance(activity).startDownload(activity, activity.getPackageName(), PACKAGE_URL);
        // Forces the status of the download just enqueued, so the update check sees it as running,
        // paused or finished.
        savedDownload().setStatus(status);
    }

    private void grantStorage() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void upToDateGameGoesOnAt10WithoutDialog() throws Exception {
        // Newest version 1 equals the game's version, so there is nothing to update.
        checkUpdate(1, true);
        assertEquals(List.of(10), codes);
        // An up-to-date game shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void softUpdateDownloadsThePackageInTheBackgroundAndGoesOn() throws Exception {
        checkUpdate(2, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SoftUpdateDialog);
        // Storage is granted first, so pressing update downloads without a permission prompt.
        grantStorage();
        // A soft update lets the game go on at once while the package downloads.
        click(dialog, "btn_update");
        assertEquals(List.of(10), codes);
        assertFalse(dialog.isShowing());
        // Exactly one download is enqueued.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = savedDownload();
        assertEquals(PACKAGE_URL, request.getUri().toString());
        // The file is named after the package, prj.chameleon.apk.
        assertTrue(request.getDestination().toString().endsWith("/prj.chameleon.apk"));
    }

    @Test
    public void softUpdateRefusedStorageShowsThePermissionTips() throws Exception {
        checkUpdate(2, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Storage is not granted here, so pressing update asks for permission.
        click(dialog, "btn_update");
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // -1 is the platform's PERMISSION_DENIED value.
        ChannelInterface.onRequestPermissionsResult(activity, asked.requestCode, asked.requestedPermissions, new int[]{-1});
        assertEquals("授权提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(0, shadowOf(downloads).getRequestCount());
        // Refusing leaves the soft-update dialog open without answering and without downloading.
        assertEquals(List.of(), codes);
        click(dialog, "btn_next_time");
        assertEquals(List.of(10), codes);
    }

    @Test
    public void softUpdateNextTimeGoesOnAndNoNoticeIsRemembered() throws Exception {
        checkUpdate(2, false);
        // Choosing "next time" goes on at 10.
        click(ShadowDialog.getLatestDialog(), "btn_next_time");
        assertEquals(List.of(10), codes);
        checkUpdate(2, false);
        Dialog second = ShadowDialog.getLatestDialog();
        // "No notice" closes the dialog and also answers 10.
        click(second, "tv_no_notice");
        assertFalse(second.isShowing());
        // The third check answers at once: codes hold three 10s, and the latest dialog is still
        // the second one.
        checkUpdate(2, false);
        assertEquals(List.of(10, 10, 10), codes);
        assertEquals(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void softUpdateAlreadyDownloadingGoesOnAtOnce() throws Exception {
        // A download that is already running skips the soft-update dialog.
        download(DownloadManager.STATUS_RUNNING);
        checkUpdate(2, false);
        assertEquals(List.of(10), codes);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forceUpdateShowsTheDownloadsPercentUntilItFails() throws Exception {
        checkUpdate(2, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ForceUpdateDialog);
        grantStorage();
        click(dialog, "jh_confirm");
        Dialog process = ShadowDialog.getLatestDialog();
        assertTrue(process instanceof ForceUpdateProcessDialog);
        ShadowDownloadManager.ShadowRequest request = savedDownload();
        assertEquals(PACKAGE_URL, request.getUri().toString());
        // Running at 1000 of 2000 bytes should make the progress bar show 1000*100/2000 = 50.
        request.setStatus(DownloadManager.STATUS_RUNNING);
        request.setTotalSize(2000);
        request.setBytesSoFar(1000);
        ProgressBar bar = process.findViewById(ResourceUtils.getId(activity, "jh_download_process"));
        awaitUntil(() -> bar.getProgress() == 50);
        request.setStatus(DownloadManager.STATUS_FAILED);
        // A failed download leads to the alert saying the forced download was closed.
        awaitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("您已强制关闭强更下载", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void forceUpdateAlreadyDownloadingShowsTheProgressUntilTheDownloadIsRemoved() throws Exception {
        // Paused counts as in progress, so the forced check opens the progress dialog directly.
        download(DownloadManager.STATUS_PAUSED);
        checkUpdate(2, true);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ForceUpdateProcessDialog);
        // Once the download is removed, the query finds no record, which counts the same as a
        // failure.
        downloads.remove(savedDownloadId());
        awaitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("您已强制关闭强更下载", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void finishedDownloadOffersTheInstaller() throws Exception {
        // A finished download makes the forced check offer installation.
        download(DownloadManager.STATUS_SUCCESSFUL);
        checkUpdate(2, true);
        InstallTipDialog dialog = (InstallTipDialog) ShadowDialog.getLatestDialog();
        grantStorage();
        dialog.installApk(); // its buttons also call System.exit, which would end the test JVM
        // Installing starts a system activity, which the shadow records for inspection.
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer opens the file of the saved download id.
        assertEquals(downloads.getUriForDownloadedFile(savedDownloadId()), installer.getData());
        // Installing closes the tip dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unreachableUpdateServerGoesOnAt10() throws Exception {
        // The server is started only to get a real port, then stopped, so the check meets a
        // refused connection.
        server = UpdateServer.start(0, 2, PACKAGE_URL, false, "pay_sign_of_the_game");
        System.setProperty("jh.update.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/update");
        server.stop(0);
        checkUpdate(2, false);
        assertEquals(List.of(10), codes);
    }

    @Test
    public void noNetworkShowsTheUnstableNetworkAlert() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network, the check shows the unstable-network alert.
        checkUpdate(1, false);
        assertEquals("您的网络不稳定，请检查网络后重试。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
