/*
 * Obtains an account token from the cloud account service and keeps it renewed. getToken
 * authenticates the app with the device ID and app credentials: a reply of 2 yields a session
 * directly, and any other non-1 reply supplies an app code for an anonymous signon. A successful
 * session is stored in the application and passed to refreshMode, which posts a delayed message to
 * a static Handler shortly before the token expires. Message 6011 refreshes the existing token and
 * message 6012 reruns getToken, so each success schedules the next renewal.
 */
package com.zalmevik.hishare.datareport;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;

import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hitv.hicloud.bean.account.AppCodeSSO;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

import java.util.HashMap;
import java.util.Map;

public class TokenManager {

	private static final String TAG = "TokenManager";
	public static final int TOKEN_STATE_NOT_SIGNON = 0;
	public static final int TOKEN_STATE_NET_UNAVAILABLE = 1;
	public static final int TOKEN_STATE_SIGNON_FAILED = 2;
	public static final int TOKEN_STATE_SIGNONING = 3;
	public static final int TOKEN_STATE_SIGNON_SUCCESS = 4;
	/**
	 * Starts at TOKEN_STATE_NOT_SIGNON; getToken sets it to SIGNONING on entry and to SUCCESS or
	 * FAILED before it returns, and volatile lets other threads see the latest value.
	 */
	public static volatile int tokenState = TOKEN_STATE_NOT_SIGNON;

	private static final String mAppKey = "YOUR_APP_KEY";
	private static final String mAppSecret = "YOUR_APP_SECRET";

	/**
	 * Built without a Looper, so it binds to the Looper of the thread that initialises this class,
	 * and the refresh and signon calls below run on that thread.
	 */
	private static Handler mValidTimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 6011:
				// 用旧 Token 刷新 (SSO)
				HiSDKInfo refresh_sdkInfo = new HiSDKInfo();
				refresh_sdkInfo.setLanguageId(SDKUtil.getLocaleLanguage());
				HiCloudAccountService refresh_Account = HiCloudServiceFactory
						.getHiCloudAccountService(refresh_sdkInfo);
				String deviceId = DeviceConfig
						.getDeviceId(HisenseShareApplication.getAppContext());
				// refreshMode places the token being replaced in obj.
				String olderToken = (String) msg.obj;
				SignonInfo signonInfo = SignonInfo.fromSignonReplyInfo(
						refresh_Account.refreshToken(olderToken), "", deviceId);

				Log.d("HttpHandler", "刷新后 Token 已获取");
				Log.d("HttpHandler",
						"刷新后 Token有效期:" + (signonInfo == null ? "-" : signonInfo.getTokenExpireTime()) + "s");
				// Only a successful refresh (status "0") replaces the session and schedules the next
				// one; a failed or missing reply keeps the current session.
				if (signonInfo != null && "0".equals(signonInfo.getStatus())) {
					// Schedules the next 6011 using the newly issued token.
					refreshMode(signonInfo, true);
					HisenseShareApplication.setSignonInfo(signonInfo);
				}
				break;

			case 6012:
				// 重新完整认证 (匿名)
				TokenManager.getToken(HisenseShareApplication.getAppContext());
				break;
			}
		}
	};

	/**
	 * Does nothing for a null session or a negative expiry; SSO picks which message kind is
	 * queued.
	 */
	private static void refreshMode(SignonInfo aSignonInfo, Boolean SSO) {
		if (aSignonInfo == null) {
			return;
		}
		int valitTime = aSignonInfo.getTokenExpireTime();
		if (valitTime >= 0) {
			// 提前 60 秒刷新
			valitTime = (valitTime > 60) ? (valitTime - 60) : 0;
			// Expiry 3600 s becomes 3540 s and a 3,540,000 ms delay; expiry 45 s becomes 0, so the
			// refresh fires at once. The 1000L keeps the multiplication in long.
			long delay = valitTime * 1000L;
			Log.d("HttpHandler", SSO + " refresh Token");
			Log.d("HttpHandler",
					"refresh Token有效期:" + aSignonInfo.getTokenExpireTime() + "s");
			Log.d("HttpHandler", valitTime + " s后开始刷新");

			if (SSO) {
				// Clears any pending 6011 so only one token refresh is queued; a pending 6012 is
				// left in place.
				mValidTimeHandler.removeMessages(6011);
				Message mssg = new Message();
				mssg.what = 6011;
				mssg.obj = aSignonInfo.getToken();
				mValidTimeHandler.sendMessageDelayed(mssg, delay);

			} else {
				mValidTimeHandler
						.removeMessages(6012);
				mValidTimeHandler
						.sendEmptyMessageDelayed(
								6012, delay);

			}
		}

	}

	public static SignonInfo getToken(Context context) {

		Log.d("HttpHandler", "========fetchToken============");

		tokenState = TOKEN_STATE_SIGNONING;

		// 1.投放认证
		HiSDKInfo sdkInfo = new HiSDKInfo();
		sdkInfo.setLanguageId(SDKUtil.getLocaleLanguage());

		HiCloudAccountService mAccount = HiCloudServiceFactory
				.getHiCloudAccountService(sdkInfo);

		// 获取手机ID
		String deviceId = DeviceConfig.getDeviceId(context);
		Log.d(TAG, "deviceId=:" + deviceId);

		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceId", deviceId);
		params.put("appKey", mAppKey);
		params.put("appSecret", mAppSecret);

		// Relaxes the thread policy so the blocking network calls below do not trigger StrictMode
		// penalties on the calling thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		AppCodeSSO appCode = mAccount.appAuthSSO(params);
		// 2.获取认证服务器返回的AppCode
		if (appCode != null && appCode.getReply() != 1) {

			SignonInfo signonInfo;
			if (appCode.getReply() == 2) {// 有SSO时
				signonInfo = SignonInfo.fromSignonReplyInfo(
						appCode.toSignonReply(), appCode.getLoginName(),
						deviceId);

				HisenseShareApplication.setSignonInfo(signonInfo);

				refreshMode(signonInfo, true);

				tokenState = TOKEN_STATE_SIGNON_SUCCESS;
				Log.d("HttpHandler", "有SSO, 认证成功");
				return signonInfo;
			} else {// 无SSO时, 进行匿名登录
				Log.d("HttpHandler", "无SSO, 继续匿名认证");
				// The signon call sends the app code instead of the app key and secret.
				params.clear();
				params.put("appCode", appCode.getCode());
				params.put("loginName", "");
				params.put("deviceId", deviceId);
				SignonReplyInfo reply = mAccount.signon(params);
				if (reply != null
						&& reply.getReply() != 1) {
					signonInfo = SignonInfo.fromSignonReplyInfo(reply, "",
							deviceId);
					// 匿名登录, 清空LoginName
					HisenseShareApplication.setSignonInfo(signonInfo);
					// The session is stored even when its status is not "0", but only status "0"
					// counts as success and schedules a refresh.
					if (signonInfo != null && "0".equals(signonInfo.getStatus())) {
						tokenState = TOKEN_STATE_SIGNON_SUCCESS;
						refreshMode(signonInfo, false);
					} else {
						tokenState = TOKEN_STATE_SIGNON_FAILED;
					}

					return signonInfo;
				} else {
					// Falls through to the shared failure path at the end of the method.
					Log.d(TAG, "signon error:"
							+ ((reply == null) ? "" : reply.getError()
									.getErrorCode() + ""));
				}
			}
		} else {
			Log.d(TAG,
					"appAuthSSO error:"
							+ ((appCode == null) ? "" : appCode.getError()
									.getErrorCode() + ""));
		}

		tokenState = TOKEN_STATE_SIGNON_FAILED;
		return null;
	}

	/**
	 * Returns true as soon as any network reports CONNECTED; a null manager or a null network list
	 * gives false.
	 */
	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null)
			return false;

		NetworkInfo[] info = manager.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}

		return false;
	}

}
