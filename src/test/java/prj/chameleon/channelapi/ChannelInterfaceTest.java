/*
 * Robolectric tests that drive ChannelInterface end to end against the com.quicksdk classes on the
 * test classpath. Every test gets a freshly set-up Activity and a new init. The tests then fire
 * the channel's notifiers directly, or read fields those classes record, and check the codes and
 * data that reach the callback. The shared callback appends the code and then the data to results,
 * so the last two entries always hold the most recent answer.
 */
package prj.chameleon.channelapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Base64;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LogoutNotifier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserUploadParam;
import prj.chameleon.permission.entity.PermissionParam;

@RunWith(RobolectricTestRunner.class)
public class ChannelInterfaceTest {
	private Activity activity;
	private final List<Object> results = new ArrayList<>();
	/**
	 * Counts calls to the account-action listener passed to login.
	 */
	private int logouts;
	private final IDispatcherCb cb = (code, data) -> {
		results.add(code);
		results.add(data);
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// init is answered through cb, so results already holds init's answer when each test
		// starts.
		ChannelInterface.init(activity, false, cb);
	}

	private int lastCode() {
		// Code and data are appended in pairs, so the code is the second-to-last entry; after [0,
		// d1, 4, d2] it returns 4.
		return (Integer) results.get(results.size() - 2);
	}

	private JSONObject lastData() {
		return (JSONObject) results.get(results.size() - 1);
	}

	@Test
	public void initSucceedsAndAChannelFailureGives4() {
		// Code 0 here is the answer to the init call in setUp.
		assertEquals(0, lastCode());
		// The tests expect the landscape setting from the config to reach the channel.
		assertTrue(QuickSDK.getInstance().landscape);
		// A channel init failure reported after success is passed on to the game as 4.
		QuickSDK.getInstance().initNotifier.onFailed("down", "");
		assertEquals(4, lastCode());
	}

	@Test
	public void loginAnswersTheChannelAccountAndAFailureOrCancelGives4() throws Exception {
		ChannelInterface.login(activity, cb, () -> logouts++);
		UserInfo guest = User.getInstance().loggedIn;
		assertEquals(0, lastCode());
		assertEquals(guest.getUID(), lastData().getString("uid"));
		assertEquals(guest.getUserName(), lastData().getString("user_name"));
		// The session id is the token's bytes in URL-safe Base64 without line breaks, not the raw
		// token.
		assertEquals(Base64.encodeToString(guest.getToken().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP),
				lastData().getString("session_id"));
		assertEquals("10001", lastData().getString("game_channel_id"));
		QuickSDK.getInstance().loginNotifier.onFailed("1", "refused");
		assertEquals(4, lastCode());
		results.clear();
		QuickSDK.getInstance().loginNotifier.onCancel();
		// results is cleared first, so the list shows exactly one answer: code 4 with null data.
		assertEquals(Arrays.asList(4, null), results);
	}

	@Test
	public void logoutStartedByTheChannelReachesTheListenerAndTheGamesLogoutGets22Or23() {
		ChannelInterface.login(activity, cb, () -> logouts++);
		// A logout started by the channel goes to the listener rather than to cb.
		QuickSDK.getInstance().logoutNotifier.onSuccess();
		assertEquals(1, logouts);
		LogoutNotifier channel = QuickSDK.getInstance().logoutNotifier;
		// Replaces the notifier so that the channel's success is turned into a failure on the
		// saved notifier, giving the game's logout a failed result.
		QuickSDK.getInstance().logoutNotifier = new LogoutNotifier() {
			@Override
			public void onSuccess() {
				channel.onFailed("busy", "");
			}

			@Override
			public void onFailed(String message, String trace) {
			}
		};
		ChannelInterface.logout(activity, cb);
		assertEquals(23, lastCode());
		QuickSDK.getInstance().logoutNotifier = channel;
		ChannelInterface.logout(activity, cb);
		// With the original notifier restored, a successful game logout answers 22.
		assertEquals(22, lastCode());
		channel.onSuccess();
		// Only the two logouts fired directly reached the listener, so the game's own logouts at
		// 834 and 837 did not call it.
		assertEquals(2, logouts);
	}

	@Test
	public void switchedAccountIsReportedAsLogoutAndTheNextLoginAnswersItAtOnce() throws Exception {
		// The listener logs in again when a switch is reported as a logout, so the answer to that
		// second login is the last entry.
		ChannelInterface.login(activity, cb, () -> ChannelInterface.login(activity, cb, null));
		UserInfo guest = User.getInstance().loggedIn;
		QuickSDK.getInstance().switchAccountNotifier.onSuccess(new UserInfo("u2", "second", "t2"));
		assertEquals(0, lastCode());
		assertEquals("u2", lastData().getString("uid"));
		assertEquals(Base64.encodeToString("t2".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP),
				lastData().getString("session_id"));
		// The account stored in User is unchanged, so the second login was answered from the
		// switched account, not by a new channel login.
		assertEquals(guest, User.getInstance().loggedIn);
	}

	/**
	 * Server and role ids carry the action type, e.g. type 3 gives s3 and r3, so each test can see
	 * which upload the channel kept.
	 */
	private UserUploadParam role(int actionType, String partyName) {
		UserUploadParam param = new UserUploadParam();
		param.setActionType(actionType);
		param.setServerId("s" + actionType);
		param.setServerName("一区");
		param.setRoleName("勇者");
		param.setRoleId("r" + actionType);
		param.setRoleLevel(30);
		param.setPartyName(partyName);
		return param;
	}

	@Test
	public void buyOrdersInUnitsWithTheUploadedRoleAndMapsThePayResults() {
		ChannelInterface.uploadUserData(activity, role(1, "天下"));
		PayParam pay = new PayParam();
		pay.setOrderId("order-1");
		pay.setProductName("元宝");
		pay.setProductCount(60);
		pay.setRealPayMoney(600);
		ChannelInterface.buy(activity, pay, cb);
		// buy answers 11 at once; the payment result arrives later through the notifier.
		assertEquals(11, lastCode());
		com.quicksdk.entity.OrderInfo order = Payment.getInstance().order;
		assertEquals(60, order.count);
		// 600 cents becomes 6.0 in both amount and price.
		assertEquals(6.0, order.amount, 0);
		assertEquals(6.0, order.price, 0);
		assertEquals("order-1", order.extrasParams);
		// The role attached to the order comes from the earlier uploadUserData call.
		assertEquals("s1", Payment.getInstance().roleInfo.serverID);
		assertEquals("r1", Payment.getInstance().roleInfo.gameRoleID);
		assertEquals("30", Payment.getInstance().roleInfo.gameUserLevel);
		QuickSDK.getInstance().payNotifier.onSuccess("sdk-1", "order-1", "order-1");
		assertEquals(0, lastCode());
		QuickSDK.getInstance().payNotifier.onCancel("order-1");
		// A cancelled payment is reported as 12.
		assertEquals(12, lastCode());
	}

	@Test
	public void uploadUserDataSendsByActionTypeAndKeepsThePartyName() {
		User user = User.getInstance();
		ChannelInterface.uploadUserData(activity, role(2, "天下"));
		// Action type 2 is sent with the flag set, and type 3 with it cleared.
		assertTrue(user.roleInfoFlag);
		ChannelInterface.uploadUserData(activity, role(3, null));
		assertFalse(user.roleInfoFlag);
		assertEquals("r3", user.roleInfo.gameRoleID);
		ChannelInterface.uploadUserData(activity, role(4, "别帮"));
		// Action type 4 is not sent, so the role from type 3 stays stored.
		assertEquals("r3", user.roleInfo.gameRoleID);
		ChannelInterface.buy(activity, new PayParam(), cb);
		assertEquals("r3", Payment.getInstance().roleInfo.gameRoleID);
		// The role uploaded with a null party name still carries "天下" from the earlier upload.
		assertEquals("天下", Payment.getInstance().roleInfo.partyName);
	}

	@Test
	public void exitDialogQuitsWith32OrGoesOnWith33() throws Exception {
		ChannelInterface.exit(activity, cb);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the dialog posted, so the answer reaches cb before
		// the assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(25, lastCode());
		// Both choices answer code 25, and only the content value differs: 32 for the positive
		// button, 33 for the negative.
		assertEquals(32, lastData().getInt("content"));
		ChannelInterface.exit(activity, cb);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(25, lastCode());
		assertEquals(33, lastData().getInt("content"));
	}

	@Test
	public void playerInfoMapsTheChannelsAgeAndSkipsAnIncompleteAnswer() throws Exception {
		ChannelInterface.getPlayerInfo(activity, cb);
		assertEquals(41, lastCode());
		// The channel's first answer gives age and flags as strings, with adult and verified both
		// "true".
		assertEquals("18", lastData().getString("age"));
		assertEquals("true", lastData().getString("is_adult"));
		assertEquals("true", lastData().getString("real_name_authentication"));
		// A later real-name result: a 15-year-old with verified identity; "other" is part of what
		// the channel needs to accept the answer.
		JSONObject minor = new JSONObject().put("uid", "u").put("age", 15).put("realName", true)
				.put("resumeGame", true).put("other", "");
		Extend.getInstance().realNameCallBack.onSuccess(minor);
		// Here age comes through as a number and verification as a boolean, while is_adult stays a
		// string; 15 gives "false".
		assertEquals(15, lastData().getInt("age"));
		assertEquals("false", lastData().getString("is_adult"));
		assertTrue(lastData().getBoolean("real_name_authentication"));
		int answers = results.size();
		minor.remove("other");
		Extend.getInstance().realNameCallBack.onSuccess(minor);
		// Without "other", the answer is skipped and nothing new reaches cb.
		assertEquals(answers, results.size());
	}

	@Test
	public void lifecycleCallsReachQuickSdk() {
		List<String> calls = Sdk.getInstance().lifecycleCalls;
		calls.clear();
		ChannelInterface.onCreate(activity);
		ChannelInterface.onStart(activity);
		ChannelInterface.onRestart(activity);
		ChannelInterface.onResume(activity);
		ChannelInterface.onPause(activity);
		ChannelInterface.onStop(activity);
		ChannelInterface.onDestroy(activity);
		ChannelInterface.onNewIntent(activity, new Intent());
		ChannelInterface.onActivityResult(activity, 1, Activity.RESULT_OK, null);
		// Each ChannelInterface lifecycle call must reach the channel once, in the order it was
		// made.
		assertEquals(Arrays.asList("onCreate", "onStart", "onRestart", "onResume", "onPause", "onStop",
				"onDestroy", "onNewIntent", "onActivityResult"), calls);
	}

	private List<PermissionParam> storage() {
		PermissionParam param = new PermissionParam();
		param.setPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		param.setDeniedText("访问存储权限：用于打开安装更新包");
		// Returns a new mutable list on every call, so no test sees a list another test has
		// changed.
		return new ArrayList<>(Arrays.asList(param));
	}

	@Test
	public void permissionsAlreadyGrantedAnswerAtOnceElseAfterTheForwardedResult() {
		List<Integer> codes = new ArrayList<>();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Already granted, so the callback fires synchronously with code 0.
		ChannelInterface.requestPermissions(activity, storage(), (code, granted, denied) -> codes.add(code));
		assertEquals(Arrays.asList(0), codes);
		shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The callback adds the granted count to the code, so a later code of 1 means code 0 with
		// one granted permission.
		ChannelInterface.requestPermissions(activity, storage(), (code, granted, denied) -> codes.add(code + granted.size()));
		// Still only the earlier 0: the missing permission was sent to the system, and nothing has
		// been answered yet.
		assertEquals(Arrays.asList(0), codes);
		ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		// Only the missing permission is asked for.
		assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
		// Passes the system's answer back the way a game's Activity would.
		ChannelInterface.onRequestPermissionsResult(activity, asked.requestCode, asked.requestedPermissions,
				new int[]{PackageManager.PERMISSION_GRANTED});
		// 0 + 1 granted = 1.
		assertEquals(Arrays.asList(0, 1), codes);
	}

	@Test
	public void refusedPermissionsAreToastedAndAnswer1() {
		List<Integer> codes = new ArrayList<>();
		// The permission was never granted in this test, so it is asked for. The code plus ten
		// times the denied count encodes both values in one number.
		ChannelInterface.requestPermissions(activity, storage(), (code, granted, denied) -> codes.add(code + 10 * denied.size()));
		ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		ChannelInterface.onRequestPermissionsResult(activity, asked.requestCode, asked.requestedPermissions,
				new int[]{PackageManager.PERMISSION_DENIED});
		// Code 1 plus 10 × 1 denied = 11.
		assertEquals(Arrays.asList(11), codes);
		// With a single denial, the toast is that permission's text with no separator.
		assertEquals("访问存储权限：用于打开安装更新包", ShadowToast.getTextOfLatestToast());
	}
}
