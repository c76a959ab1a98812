/*
 * Static entry point the game calls. init creates the channel implementation and loads its JSON
 * config from assets. Account, payment, exit, player-info and lifecycle calls then go straight to
 * that single SingleSDK instance, so init must run first or every later call meets a null channel.
 * Permission requests are handled here instead. requestPermissions splits the given permissions
 * into granted and missing ones. When some are missing, it keeps the callback and both lists in
 * static fields until the game forwards the system's answer to onRequestPermissionsResult. Only
 * one pending request is kept, and a newer request overwrites the saved state of an older one.
 */
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserUploadParam;
import prj.chameleon.permission.api.Action;
import prj.chameleon.permission.entity.PermissionParam;
import prj.chameleon.quick.QuickSdkChannelAPI;

/**
 * 游戏调用 SDK 的入口，各接口转给当前渠道
 */
public class ChannelInterface {
	private static final String CONFIG_FILE = "channel_config.json";
	/**
	 * Marks requests made by this class, so results from the game's own permission requests passed
	 * through onRequestPermissionsResult are ignored.
	 */
	private static final int PERMISSION_REQUEST_CODE = 1001;
	/**
	 * Null until init runs; every forwarding method below dereferences it.
	 */
	private static SingleSDK channel;
	private static Action permissionAction;
	/**
	 * grantedPermissions starts with the permissions already granted when asked, and
	 * onRequestPermissionsResult appends newly granted ones to that same list.
	 */
	private static List<PermissionParam> grantedPermissions, requestedPermissions;

	public static void init(Activity activity, boolean isDebug, IDispatcherCb cb) {
		channel = new QuickSdkChannelAPI();
		try (InputStream in = activity.getAssets().open(CONFIG_FILE)) {
			// The "\\A" delimiter makes next() return the whole stream as one token. An empty file
			// makes next() throw, and that is wrapped like any other read failure.
			channel.configJson = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} catch (Exception e) {
			// A missing or unparsable config stops init with an unchecked exception, before
			// initCfg or the channel's init runs.
			throw new IllegalStateException("assets/" + CONFIG_FILE + " 读取失败", e);
		}
		// initCfg must come before the channel's init so that Config, the game channel id and
		// SdkInfo are already filled when the channel starts.
		channel.initCfg();
		channel.init(activity, isDebug, cb);
	}

	public static void login(Activity activity, IDispatcherCb cb, IAccountActionListener listener) {
		channel.login(activity, cb, listener);
	}

	public static void logout(Activity activity, IDispatcherCb cb) {
		channel.logout(activity, cb);
	}

	public static void buy(Activity activity, PayParam payParam, IDispatcherCb cb) {
		channel.buy(activity, payParam, cb);
	}

	public static void exit(Activity activity, IDispatcherCb cb) {
		channel.exit(activity, cb);
	}

	public static void uploadUserData(Activity activity, UserUploadParam userParam) {
		channel.uploadUserData(activity, userParam);
	}

	public static void getPlayerInfo(Activity activity, IDispatcherCb cb) {
		channel.getPlayerInfo(activity, cb);
	}

	/**
	 * 申请权限：已全部授权时立即回调 0；否则向玩家申请，结果由游戏转给 onRequestPermissionsResult
	 */
	public static void requestPermissions(Activity activity, List<PermissionParam> permissions, Action action) {
		List<PermissionParam> granted = new ArrayList<>();
		List<PermissionParam> missing = new ArrayList<>();
		for (PermissionParam param : permissions) {
			boolean isGranted = activity.checkSelfPermission(param.getPermission()) == PackageManager.PERMISSION_GRANTED;
			(isGranted ? granted : missing).add(param);
		}
		if (missing.isEmpty()) {
			// Nothing to ask, so the callback fires synchronously with code 0 and an empty denied
			// list, and any pending request state is left untouched.
			action.onAction(0, granted, missing);
			return;
		}
		permissionAction = action;
		grantedPermissions = granted;
		requestedPermissions = missing;
		String[] names = new String[missing.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = missing.get(i).getPermission();
		}
		// The answer arrives later through the Activity, and the game must pass it to
		// onRequestPermissionsResult.
		activity.requestPermissions(names, PERMISSION_REQUEST_CODE);
	}

	/**
	 * 游戏在 Activity.onRequestPermissionsResult 中调用
	 */
	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		// Drops results for other request codes, and results that arrive when nothing is pending.
		if (requestCode != PERMISSION_REQUEST_CODE || permissionAction == null) {
			return;
		}
		Action action = permissionAction;
		// Cleared before the callback runs, so a repeated result is ignored and the callback is
		// free to start a new request.
		permissionAction = null;
		List<PermissionParam> granted = grantedPermissions;
		List<PermissionParam> denied = new ArrayList<>();
		StringBuilder deniedText = new StringBuilder();
		for (PermissionParam param : requestedPermissions) {
			// Matches by permission name, not by position, so the order of the system's arrays
			// does not matter. A permission absent from the answer, for example when the arrays
			// come back empty, is treated as denied.
			int index = Arrays.asList(permissions).indexOf(param.getPermission());
			if (index >= 0 && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
				granted.add(param);
			} else {
				denied.add(param);
				// Denial texts are joined by newlines, so two denials toast as "A\nB".
				deniedText.append(deniedText.length() > 0 ? "\n" : "").append(param.getDeniedText());
			}
		}
		if (denied.isEmpty()) {
			action.onAction(0, granted, denied);
		} else {
			Toast.makeText(activity, deniedText, Toast.LENGTH_LONG).show();
			// Example: one permission granted and one denied gives code 1, with one entry in each
			// list.
			action.onAction(1, granted, denied);
		}
	}

	public static void onCreate(Activity activity) {
		channel.onCreate(activity);
	}

	public static void onStart(Activity activity) {
		channel.onStart(activity);
	}

	public static void onRestart(Activity activity) {
		channel.onRestart(activity);
	}

	public static void onPause(Activity activity) {
		channel.onPause(activity);
	}

	public static void onResume(Activity activity) {
		channel.onResume(activity);
	}

	public static void onStop(Activity activity) {
		channel.onStop(activity);
	}

	public static void onDestroy(Activity activity) {
		channel.onDestroy(activity);
	}

	public static void onNewIntent(Activity activity, Intent intent) {
		channel.onNewIntent(activity, intent);
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		channel.onActivityResult(activity, requestCode, resultCode, data);
	}
}
