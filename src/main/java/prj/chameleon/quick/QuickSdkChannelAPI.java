/*
 * Adapts the QuickSDK channel SDK to the SingleSDK interface, so the game's dispatcher can drive
 * init, login, logout, payment, exit, role reporting and real-name queries through one class. init
 * registers six notifier objects with QuickSDK before starting the SDK, so init must run before
 * any other call. Most calls store their IDispatcherCb in a field and return at once; the matching
 * notifier later reports the outcome to whatever callback that field holds at that moment. Role
 * data cached by uploadUserData is reused by buy, and a successful account switch saves the new
 * account so the next login can answer without asking the SDK.
 */
package prj.chameleon.quick;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.ijunhai.sdk.common.util.Log;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.SingleSDK;
import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserUploadParam;
import prj.chameleon.util.JsonMaker;

public class QuickSdkChannelAPI extends SingleSDK {

	/**
	 * Set only by init and used by uploadUserData when it sends role info, instead of the context
	 * passed to that method.
	 */
	private Activity activity;
	/**
	 * Each field holds only the callback from the latest call of its kind, because every call
	 * overwrites it and the notifiers report to the current value.
	 */
	private IDispatcherCb initCb, loginCb, logoutCb, payCb, exitCb;
	/**
	 * partyName, balance and roleCreateTime are filled by uploadUserData and copied into the role
	 * info of every later buy; before any upload they stay empty strings.
	 */
	private String partyName = "";
	private String balance = "";// 余额
	/**
	 * Set by the switch-account notifier and cleared by the next login, which then answers from
	 * qkuid, qkuname and qksid instead of opening the SDK login.
	 */
	private boolean isSwitch = false;
	private String roleCreateTime = "";
	private String qkuid = "";
	private String qkuname = "";
	private String qksid = "";
	
	@Override
	public void initCfg() {
		// The base config is loaded first; optString yields an empty string for a missing RATE or
		// PRODUCT_NAME key rather than throwing.
		super.initCfg();
		JSONObject json = getConfigJson();
		config.rate = json.optString("RATE");
		config.productName = json.optString("PRODUCT_NAME");
	}

	@Override
	public void init(Activity activity, boolean isDebug, IDispatcherCb cb) {
		Log.d("quick sdk init");
		this.initCb = cb;
		this.activity = activity;
		// The notifiers have to be registered before Sdk.init, since the init result itself
		// arrives through myInitNotifier.
		QuickSDK.getInstance().setIsLandScape(this.config.landscape);
		QuickSDK.getInstance().setInitNotifier(myInitNotifier);
		QuickSDK.getInstance().setLoginNotifier(myLoginNotifier);
		QuickSDK.getInstance().setLogoutNotifier(myLogoutNotifier);
		QuickSDK.getInstance().setSwitchAccountNotifier(mSwitchAccountNotifier);
		QuickSDK.getInstance().setPayNotifier(myPayNotifier);
		QuickSDK.getInstance().setExitNotifier(myExitNotifier);
		Log.d("Product_Code = " + this.config.appID);
		Sdk.getInstance().init(activity, config.appID, config.appKey);
	}

	@Override
	public void login(final Activity activity, IDispatcherCb cb, IAccountActionListener listener) {
		this.loginCb = cb;

		// 切换账号后直接使用切换时拿到的账号信息
		if(isSwitch) {
			isSwitch = false;
			userInfo = new prj.chameleon.entity.UserInfo();
			userInfo.uid = qkuid;
			userInfo.name = qkuname;
			userInfo.sessionID = qksid;

			JSONObject json = JsonMaker.makeLoginResponse(
					userInfo.uid,
					userInfo.name,
					userInfo.sessionID,
					mGameChannelId,
					false,
					"");

			cb.onFinished(0, json);
			Log.d("userInfo  = " + userInfo);

		} else {
			Log.d("quick login");
			super.login(activity, cb, listener);
			// The outcome arrives later through myLoginNotifier, which reports to loginCb.
			User.getInstance().login(activity);
		}
		
	}

	@Override
	public void logout(final Activity activity, IDispatcherCb cb) {
		Log.d("quick sdk logout");
		this.logoutCb = cb;
		// The outcome arrives through myLogoutNotifier, which finds logoutCb set and reports to it
		// instead of the account listener.
		User.getInstance().logout(activity);
	}

	@Override
	public void buy(final Activity activity, final PayParam jhPayParam, IDispatcherCb cb) {
		Log.d("quick sdk buy");
		this.payCb = cb;

		// The role fields come from the values uploadUserData last stored in userInfo and the
		// cached fields.
		GameRoleInfo roleInfo = new GameRoleInfo();
		roleInfo.setServerID(userInfo.serverID);
		roleInfo.setServerName(userInfo.serverName);
		roleInfo.setGameRoleName(userInfo.roleName);
		roleInfo.setGameRoleID(userInfo.roleId);
		roleInfo.setGameUserLevel(userInfo.roleLevel);
		roleInfo.setVipLevel(String.valueOf(userInfo.vipLevel));
		roleInfo.setGameBalance(balance);
		roleInfo.setPartyName(partyName);
		roleInfo.setRoleCreateTime(roleCreateTime);

		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setCpOrderID(jhPayParam.getOrderId());
		orderInfo.setGoodsName(jhPayParam.getProductName());
		orderInfo.setCount(jhPayParam.getProductCount());
		// Real pay money is divided by 100 as a float, so 600 becomes 6.0; price gets the same
		// value whatever the count, so count 3 with 600 still sends price 6.0.
		orderInfo.setAmount((float) jhPayParam.getRealPayMoney() / 100);
		orderInfo.setGoodsID(jhPayParam.getProductID());
		orderInfo.setPrice((float) jhPayParam.getRealPayMoney() / 100);
		// The game order id also goes in extras, which QuickSDK hands back as extrasParams in the
		// pay notifier.
		orderInfo.setExtrasParams(jhPayParam.getOrderId());
		orderInfo.setGoodsDesc(jhPayParam.getPayInfo());
		orderInfo.setCallbackUrl(jhPayParam.getNotifyUrl());
		Payment.getInstance().pay(activity, orderInfo, roleInfo);

	}

	@Override
	public void exit(Activity activity, IDispatcherCb cb) {
		// When QuickSDK shows its own exit dialog the result comes through myExitNotifier;
		// otherwise code 26 is reported at once with no data.
		if(QuickSDK.getInstance().isShowExitDialog()){
			Log.d("quick sdk ShowExitDialog");				
			exitCb = cb;
			Sdk.getInstance().exit(activity);
		}else{
			cb.onFinished(26, null);
		}

	}

	@Override
	public void uploadUserData(Activity context, UserUploadParam jhUserParam) {
		Log.d("quick sdk uploadUserData");
		super.uploadUserData(context, jhUserParam);

		// Action type 4 still reaches the base class but returns before any cache update or role
		// info is sent to QuickSDK.
		if(jhUserParam.getActionType() == 4)  return ;
		
		GameRoleInfo roleInfo = new GameRoleInfo();
		// Updating the shared userInfo and cached fields here is what lets a later buy send the
		// current server and role.
		userInfo.serverID = jhUserParam.getServerId();
		userInfo.serverName = jhUserParam.getServerName();
		userInfo.roleName = jhUserParam.getRoleName();
		userInfo.roleId = jhUserParam.getRoleId();
		userInfo.roleLevel = String.valueOf(jhUserParam.getRoleLevel());
		userInfo.vipLevel = jhUserParam.getVipLevel();

		balance = String.valueOf(jhUserParam.getBalance());
		// A null party name keeps the previously cached value, but the role info below is given
		// the raw value from jhUserParam.
		if(jhUserParam.getPartyName() != null) {
			partyName = jhUserParam.getPartyName();
		}
		// Concatenation turns the creation time into its decimal text, for example 1500000000
		// becomes "1500000000".
		roleCreateTime = "" +jhUserParam.getRoleCreateTime();

		roleInfo.setServerID(jhUserParam.getServerId());
		roleInfo.setServerName(jhUserParam.getServerName());
		roleInfo.setGameRoleName(jhUserParam.getRoleName());
		roleInfo.setGameRoleID(jhUserParam.getRoleId());
		roleInfo.setGameBalance(String.valueOf(jhUserParam.getBalance()));//余额
		roleInfo.setVipLevel(String.valueOf(jhUserParam.getVipLevel()));//VIP等级
		roleInfo.setGameUserLevel(String.valueOf(jhUserParam.getRoleLevel()));//角色等级
		roleInfo.setPartyName(jhUserParam.getPartyName());//帮派
		roleInfo.setRoleCreateTime(String.valueOf(jhUserParam.getRoleCreateTime()));//角色创建时间
		// Party id, gender, party role, profession and friend list have no source in
		// UserUploadParam, so fixed values are sent.
		roleInfo.setPartyId("0");//帮派ID
		roleInfo.setGameRoleGender("0");//角色性别
		roleInfo.setGameRolePower(jhUserParam.getRolePower()+"");//角色战力
		roleInfo.setPartyRoleId("0");//帮派角色ID
		roleInfo.setPartyRoleName("0");//帮派角色名
		roleInfo.setProfessionId("0");//角色职业ID
		roleInfo.setProfession("0");//角色职业名
		roleInfo.setFriendlist("无");//好友关系

		// Types 1 and 3 pass false and type 2 passes true as the last argument; any other type
		// builds the role info but sends nothing.
		switch (jhUserParam.getActionType()) {
			case 1:
			case 3:
				User.getInstance().setGameRoleInfo(activity, roleInfo, false);
				break;

			case 2:
				User.getInstance().setGameRoleInfo(activity, roleInfo, true);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		Log.d("quick sdk onCreate");
		Sdk.getInstance().onCreate(activity);
	}

	@Override
	public void onStart(Activity activity) {
		super.onStart(activity);
		Log.d("quick sdk onStart");
		Sdk.getInstance().onStart(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		super.onRestart(activity);
		Log.d("quick sdk onRestart");
		Sdk.getInstance().onRestart(activity);
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		Log.d("quick sdk onPause");
		Sdk.getInstance().onPause(activity);
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		Log.d("quick sdk onResume");
		Sdk.getInstance().onResume(activity);
	}
	
	@Override
	public void onStop(Activity activity){
		super.onStop(activity);
		Log.d("quick sdk onStop");
		Sdk.getInstance().onStop(activity);
	}
	
	@Override
	public void onDestroy(Activity activity){
		super.onDestroy(activity);
		Log.d("quick sdk onDestroy");
		Sdk.getInstance().onDestroy(activity);
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent){
		super.onNewIntent(activity, intent);
		Log.d("quick sdk onNewIntent");
		Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
		super.onActivityResult(activity, requestCode, resultCode, data);
		Log.d("quick sdk onActivityResult");
		Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void getPlayerInfo(Activity activity, final IDispatcherCb dispatcherCb) {
		Log.d("quick sdk getPlayerInfo");

		// The result comes back asynchronously; onFailed and a JSONException only log, so
		// dispatcherCb is called only after a fully parsed success.
		if(Extend.getInstance().isFunctionSupported(105)) {
			Extend.getInstance().callFunctionWithParamsCallBack(activity, 105, new BaseCallBack(){
				@Override
				public void onFailed(Object... args) {
					Log.d("quick realname onFailed");
				}

				@Override
				public void onSuccess(Object... args) {
					Log.d("quick realname onSuccess");
					if(args != null && args.length > 0) {
						JSONObject object = (JSONObject) args[0];
						Log.d("json", "=========="+object.toString());
						try {
							// These values are discarded, but each getter throws JSONException
							// when its key is missing or has the wrong type, so a response lacking
							// uid, resumeGame or other is dropped in the catch.
							object.getString("uid");
							int age = object.getInt("age");
							boolean realName = object.getBoolean("realName");
							object.getBoolean("resumeGame");
							object.getString("other");
							JSONObject dataJson = new JSONObject();
							// Age -1 is reported as age "18", adult and real-name verified; age 16
							// gives is_adult "false" with the SDK's realName flag; age 20 gives
							// is_adult "true" with that flag.
							if (age == - 1) {
								// age 为 -1 时按已成年、已实名上报
								dataJson.put("age", "18");
								dataJson.put("is_adult", "true");
								dataJson.put("real_name_authentication", "true");

							} else if (age < 18) {
								// 未成年
								dataJson.put("age", age);
								dataJson.put("is_adult", "false");
								dataJson.put("real_name_authentication", realName);
							} else {
								// 已成年
								dataJson.put("age", age);
								dataJson.put("is_adult", "true");
								dataJson.put("real_name_authentication", realName);
							}
							// The SDK response carries no mobile, name or id card, so these keys
							// are always empty strings.
							dataJson.put("mobile", "");
							dataJson.put("real_name", "");
							dataJson.put("id_card", "");

							dispatcherCb.onFinished(41, dataJson);

						} catch (JSONException e) {
							Log.d("quick realname jsonObject Exception");
						}
					}
				}
			});
		} else {
			Log.d("quick 渠道无实名制");
			// Without support for function 105 the base class answers the query.
			super.getPlayerInfo(activity, dispatcherCb);
		}

	}

	/**
	 * Success reports 0 and failure reports 4 to the callback stored by init.
	 */
	private InitNotifier myInitNotifier = new InitNotifier() {
		@Override
		public void onSuccess() {
			Log.d("quick sdk init success");
			initCb.onFinished(0, null);
		}

		@Override
		public void onFailed(String message, String trace) {
			Log.d("quick sdk init fail");
			initCb.onFinished(4, null);
		}
	};

    private LoginNotifier myLoginNotifier = new LoginNotifier() {
		@Override
		public void onSuccess(UserInfo quickUserInfo) {
			Log.d("quick login success");

			// A new UserInfo replaces the old one, so server and role fields stored by an earlier
			// uploadUserData are not carried over.
			userInfo = new prj.chameleon.entity.UserInfo();
			userInfo.uid = quickUserInfo.getUID();
			userInfo.name = quickUserInfo.getUserName();
			// The token is Base64 encoded in the URL-safe alphabet, using '-' and '_' in place of
			// '+' and '/', without line breaks.
			userInfo.sessionID = Base64.encodeToString(quickUserInfo.getToken().getBytes(),Base64.URL_SAFE | Base64.NO_WRAP);
			
			JSONObject json = JsonMaker.makeLoginResponse(
					userInfo.uid,
					userInfo.name,
					userInfo.sessionID,
					mGameChannelId,
					false,
					"");
			
			loginCb.onFinished(0, json);
			Log.d("userInfo  = "+userInfo);
		}
		
		@Override
		public void onFailed(String code, String msg) {	
			Log.d("quick fail, message = " + code + ", trace = " + msg);
			// Failure and cancel both report code 4 and leave userInfo unchanged.
			loginCb.onFinished(4, null);
		}
		
		@Override
		public void onCancel() {
			Log.d("quick login cancel");
			loginCb.onFinished(4, null);
		}
	};
	
	private LogoutNotifier myLogoutNotifier = new LogoutNotifier() {
		@Override
		public void onSuccess() {
			Log.d("quick sdk logout success");
			// A logout requested through logout() reports 22 and clears logoutCb, so a later
			// logout started inside the SDK goes to the account listener instead.
			if (logoutCb != null) {
				logoutCb.onFinished(22, null);
				logoutCb = null;
			} else {
				accountActionListener.onAccountLogout();
			}
		}

		@Override
		public void onFailed(String message, String trace) {
			Log.d("quick sdk logout fail, message = " + message + ",trace = " + trace);
			if (logoutCb != null) {
				// Failure reports 23 only when logout() asked for it; an SDK-initiated failure is
				// just logged.
				logoutCb.onFinished(23, null);
				logoutCb = null;
			}
		}
	};

	private SwitchAccountNotifier mSwitchAccountNotifier = new SwitchAccountNotifier() {
		@Override
		public void onSuccess(UserInfo quickUserInfo) {
			Log.d("quick sdk SwitchAccountNotifier success");
			// The flag and the saved account are read by the next login call.
			isSwitch = true;

			// 保存新账号信息，供下次 login 直接返回
			qkuid = quickUserInfo.getUID();
			qkuname = quickUserInfo.getUserName();
			qksid = Base64.encodeToString(quickUserInfo.getToken().getBytes(),Base64.URL_SAFE | Base64.NO_WRAP);

			// Unlike the logout notifier, this handler does not clear logoutCb, so a callback left
			// from an earlier logout() still receives the 22.
			if (logoutCb != null) {
				Log.d("logoutCb");
				logoutCb.onFinished(22, null);
			} else {
				Log.d("accountActionListener");
				accountActionListener.onAccountLogout();
			}
		}

		@Override
		public void onFailed(String code, String msg) {
			Log.d("quick sdk SwitchAccountNotifier fail, message = " + code + ",trace = " + msg);
			if (logoutCb != null) {
				logoutCb.onFinished(23, null);
			}
		}

		@Override
		public void onCancel() {
			Log.d("quick sdk SwitchAccountNotifier onCancel");
			if (logoutCb != null) {
				logoutCb.onFinished(23, null);
			}
		}
	};
	
	/**
	 * Each outcome goes to the callback from the latest buy: 0 on success, 11 on failure, 12 on
	 * cancel.
	 */
	private PayNotifier myPayNotifier = new PayNotifier() {
		@Override
		public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
			Log.d("quick sdk pay success");
			payCb.onFinished(0, null);
		}
		
		@Override
		public void onFailed(String cpOrderID, String message, String trace) {
			Log.d("quick sdk pay fail,message = " + message + ",trace = " + trace);
			payCb.onFinished(11, null);
		}
		
		@Override
		public void onCancel(String cpOrderID) {
			Log.d("quick sdk pay cancel");
			payCb.onFinished(12, null);
		}
	}; 

	private ExitNotifier myExitNotifier = new ExitNotifier() {
		// One JSONObject is shared by both handlers and each put overwrites the same three keys,
		// so every report carries only the latest values.
		JSONObject cbJSon = new JSONObject();
		
		@Override
		public void onSuccess() {
			try {
				Log.d("quick sdk exit onSuccess");				
				cbJSon.put("msg", "退出游戏");
				cbJSon.put("content", 32);
				cbJSon.put("extra","");
				// Both outcomes report code 25; the content value, 32 here and 33 on failure,
				// tells them apart.
				exitCb.onFinished(25, cbJSon);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onFailed(String message, String trace) {
			try {
				Log.d("quick sdk exit onFail");				
				cbJSon.put("msg", "继续游戏");
				cbJSon.put("content", 33);
				cbJSon.put("extra","");
				exitCb.onFinished(25, cbJSon);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
