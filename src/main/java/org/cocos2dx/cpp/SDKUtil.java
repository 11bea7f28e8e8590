/*
 * Static bridge between the game's MainActivity and ChannelSdk. onCreate initialises the SDK with
 * a listener that tracks login state in loginMsg, the GN_ methods forward game requests to the
 * SDK, and lifecycle calls pass through. appActivity must be set before onCreate, because it goes
 * to init and is used in every callback.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.talvalio.sdk.ChannelSdk;
import com.talvalio.sdk.callback.ChannelListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//MainActivity 与渠道 SDK 之间的桥. 渠道协议里没有对应的回调保持为空
public class SDKUtil {
	static MainActivity appActivity;
	/**
	 * Holds userName and sessionId after a login success and is reset to null on a logout success;
	 * other codes leave it as it was.
	 */
	static JSONObject loginMsg = null;

	public static void onCreate(Bundle savedInstanceState) {
		ChannelSdk.getInstance().init(appActivity, new ChannelListener() {
			@Override
			public void onResult(int code, String message, JSONObject data) {
				Log.d("fuck!!!", "channel result " + code + " " + message);
				try {
					if (code == 1) { //登录成功
						loginMsg = new JSONObject();
						// data.get throws JSONException if uid or token is missing. The exception
						// is printed, and loginMsg keeps only what was put before it.
						loginMsg.put("userName", data.get("uid"));
						loginMsg.put("sessionId", data.get("token"));
					} else if (code == 7) { //注销成功
						loginMsg = null;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs for every result code, including after a caught exception.
				appActivity.deviceInfoNotify();
			}
		});
		appActivity.initBuglySDK();
		appActivity.initOrientationListener();
	}

	/**
	 * The info argument is ignored; the result arrives through the listener set in onCreate.
	 */
	public static void GN_accountLogin(JSONObject info) {
		ChannelSdk.getInstance().login(appActivity);
	}

	public static void GN_accountLogout(JSONObject info) {
		ChannelSdk.getInstance().logout();
	}

	public static void GN_buyItemWithYB(JSONObject info) {
		ChannelSdk.getInstance().pay(info);
	}

	public static void GN_onNewRole(JSONObject info) {
		uploadRole(info, "create");
	}

	public static void GN_onEnterGame(JSONObject info) {
		uploadRole(info, "start");
	}

	public static void GN_onLevelChanged(JSONObject info) {
		uploadRole(info, "upgrade");
	}

	/**
	 * Copies every key of info and then sets type, so a type already in info is overwritten. For
	 * example, {"roleId":5,"type":"x"} sent through GN_onEnterGame uploads {roleId=5, type=start}.
	 */
	private static void uploadRole(JSONObject info, String type) {
		Map<String, Object> role = new HashMap<String, Object>();
		Iterator<String> keys = info.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			role.put(key, info.opt(key));
		}
		role.put("type", type);
		ChannelSdk.getInstance().uploadRole(role);
	}

	public static void onBackPressed() {
		ChannelSdk.getInstance().exit();
	}

	public static void onDestroy() {
		ChannelSdk.getInstance().onDestroy(appActivity);
	}

	public static void GN_openCustomer(JSONObject info) {}
	public static void GN_selectGameMod(JSONObject info) {}
	public static void GN_onCallOF(JSONObject info) {}
	public static void GN_onUserIDUpdated(JSONObject info) {}
	public static void GN_onSelectServer(JSONObject info) {}
	public static void GN_onQuestIDChanged(JSONObject info) {}
	public static void dispatchKeyEvent(KeyEvent event) {}
	public static void onKeyDown(int keyCode, KeyEvent event) {}
	public static void onResume() {}
	public static void onStart() {}
	public static void onRestart() {}
	public static void onPause() {}
	public static void onStop() {}
	public static void onNewIntent(Intent intent) {}
	public static void onConfigurationChanged(Configuration newConfig) {}
	public static void onSaveInstanceState(Bundle outState) {}
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {}
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
	public static void onWindowFocusChanged(boolean hasFocus) {}
}
