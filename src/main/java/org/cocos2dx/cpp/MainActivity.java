/*
 * Loads the game's native library, then runs the Cocos2d-x activity, passing every lifecycle, key
 * and result callback on to SDKUtil. Before super.onCreate, loadCocos2dxLib picks a downloaded
 * library under the files directory or falls back to the packaged one. GN_ methods take a
 * JSONObject through the receiver registered with AndroidNDKHelper, and answers go back as named
 * NG_ messages posted with runOnGLThread. The broadcast receivers and the orientation listener
 * write networkDesc, batteryLevel and deviceRotation, and every notification reads them. The
 * static appActivity is set only by a task-root onCreate, and most methods rely on it.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import com.easyndk.classes.AndroidNDKHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.business.DefaultDownloadWorker;
import org.lzh.framework.updatepluginlib.callback.UpdateDownloadCB;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateParser;
import org.lzh.framework.updatepluginlib.strategy.UpdateStrategy;

public class MainActivity extends org.cocos2dx.cpp.AppActivity {
	
	// 自定义的部分
	static MainActivity appActivity;
	/**
	 * Sent unformatted as "srvlist" by appInfoNotify, so the %s placeholder is filled by the
	 * receiver of NG_recvData, not here.
	 */
	static String serverList = "http://list.game-one.example/modlist/modlist_%s.txt";
	/**
	 * Sent unformatted as "srvlistPlanB" next to serverList.
	 */
	static String serverListB = "http://list.game-two.example/modlist/modlist_%s.txt";
	static String channelId = "19790";
	/**
	 * Set once both receivers are registered, so a repeat of initNativeFunc registers nothing
	 * twice.
	 */
	boolean isNativeInit = false;

	/**
	 * Null until initOrientationListener runs, which is why onDestroy checks it before disabling.
	 */
	OrientationEventListener orientationListener;
	
	/**
	 * Kept in a field because the retry button in checkApkUpdateImmediately runs the check again
	 * with this value.
	 */
	String apkVersionUrl = "";//检查更新URL
	/**
	 * Holds the last "level" extra seen. It starts at 0, so a first broadcast reporting 0 is
	 * treated as unchanged and sends nothing.
	 */
	int batteryLevel = 0;
	BroadcastReceiver batteryRecv = null;
	IntentFilter batteryFilter = null;
	/**
	 * Value from getConnectedType: -1 none or unknown, 0 Wi-Fi, 1, 2 or 3 for mobile tiers. It
	 * stays -1 until the network receiver first fires.
	 */
	int networkDesc = -1;
	BroadcastReceiver networkRecv = null;
	IntentFilter networkFilter = null;
	/**
	 * The listener only ever stores 90 or 270 here, but initOrientationListener copies the
	 * display's current rotation, whatever it is.
	 */
	int deviceRotation = Surface.ROTATION_90;

	/**
	 * Sent as "wifi_mac" by retrieveMacAddress and logged by initNativeFunc.
	 */
	protected String wifiMacAddr;
	
	/**
	 * Builds the library path from the manifest meta-data "android.app.lib_name". For a name
	 * "game", the usual target is <files>/stab/libgame.so, and <files>/beta/libgame.so when the
	 * marker file <files>/verbeta exists.
	 */
	protected void loadCocos2dxLib() {
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			String libName = bundle.getString("android.app.lib_name");
			String path = "/stab/lib";
			String verbetapath = getFilesDir().getAbsolutePath()
					+ "/verbeta";
			File file = new File(verbetapath);
			if (file.exists()) {
				path = "/beta/lib";
			}
			String newLibPath = getFilesDir().getAbsolutePath() + path
					+ libName + ".so.new";
			String libPath = getFilesDir().getAbsolutePath() + path
					+ libName + ".so";
			File newLibFile = new File(newLibPath);
			Log.d("fuck!!!", "attempt to check new ver [" + newLibPath + "]");
			// A pending "<lib>.so.new" replaces the current .so (delete, then rename) before
			// loading, so a downloaded library takes effect on the next launch.
			if (newLibFile.exists()) {
				Log.d("fuck!!!", "new version found [" + newLibPath + "]");
				File libFile = new File(libPath);
				libFile.delete();
				newLibFile.renameTo(libFile);
			}
			File libFile = new File(libPath);
			Log.d("fuck!!!", "onLoadNativeLibraries = [" + libPath + "]isexists = " + libFile.exists() );
			// Loads the downloaded copy by absolute path. On a link error it deletes that copy and
			// the stab project.manifest, then loads the packaged library by name instead.
			if (libFile.exists()) {
				try {
					System.load(libFile.getAbsolutePath());
				}catch (UnsatisfiedLinkError x) {
					Log.d("fuck!!!", "System.load " + libPath + " failed! cleanup file and retry!");
					libFile.delete();
					String delSrcFileName = getFilesDir().getAbsolutePath()
							+ "/stab" + "/project.manifest";
					File delSrcFile = new File(delSrcFileName);
					if(delSrcFile.exists()){
						delSrcFile.delete();
					}
					System.loadLibrary(libName);
				}
			}else{
				System.loadLibrary(libName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void GN_openCustomer(JSONObject info){
		SDKUtil.GN_openCustomer(info);
	}

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
		// An instance that is not the task root still calls super.onCreate, as Android requires.
		// It skips library loading, static registration and SDK setup, so appActivity keeps
		// pointing at the root instance.
		if (!isTaskRoot())
		{
			super.onCreate(savedInstanceState);
			return;
		}
		// Runs before super.onCreate so the downloaded or packaged library is already loaded when
		// the base activity's own setup starts.
		loadCocos2dxLib();

		super.onCreate(savedInstanceState);

		// Both static references are set before SDKUtil.onCreate, so SDK code and the anonymous
		// callbacks can reach this activity.
		SDKUtil.appActivity = this;
		appActivity = this;

		//不锁屏
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		AndroidNDKHelper.SetNDKReceiver(this);
		
		SDKUtil.onCreate(savedInstanceState);
    }
    
    //初始化bugly
    public void initBuglySDK(){
		// The crash callback adds one entry to the report. It holds crash type, error type,
		// message and stack, with '#' replaced by "\n#" so each native frame starts its own line;
		// for example "#00 pc a #01 pc b" becomes two lines.
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appActivity);
		strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

			public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

				errorStack = errorStack.replaceAll("#","\n#");
				String info = "\n" +
							"crashType:" + crashType + ",\n" +
							"errorType:" + errorType + ",\n" +
							"errorMessage:" + errorMessage + ",\n" +
							"errorStack: \n" +
							"native:\n" +
							errorStack;

				// native crash
				if(crashType == CRASHTYPE_NATIVE ){
					// Only native crashes get AndroidNDKHelper.GetUserData appended, labelled
					// "lua:".
					info += "\nlua:" + AndroidNDKHelper.GetUserData();
				}

				map.put("fuck!!!", "LeiJun: R U OK: " + info);
				Log.d("fuck!!!","onCrashHandleStart come in:" + info.length() + "," + info);
				return map;
			}

			// Attaches a fixed UTF-8 byte payload to every report, and null only if encoding
			// throws.
			public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
				Log.d("fuck!!!","onCrashHandleStart2GetExtraDatas come in");
				try {
					return "Extra data.".getBytes("UTF-8");
				} catch (Exception e) {
					return null;
				}
			}
		});
		CrashReport.initCrashReport(appActivity, "YOUR_BUGLY_APP_ID", false,strategy);
	}

    /**
     * The listener reads the display rotation rather than the sensor angle. Rotations 0 and 180
     * return at once, and only a switch between 90 and 270 sends a notification; repeated 270
     * readings send nothing.
     */
    public void initOrientationListener(){

		// init and check device orientation

		orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

			@Override
			public void onOrientationChanged(int orientation) {
				WindowManager windowManager = appActivity.getWindowManager();
				int rotation = windowManager.getDefaultDisplay().getRotation();
				if( rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270 ) // just for left and right
					return;

				if(deviceRotation != rotation){
					Log.d("ffffffuck", "rotation"+rotation);
					deviceRotation = rotation;
					appActivity.deviceRotationNotify();
				}
			}
		};

		// The listener is enabled only when the sensor can report orientation.
		if(orientationListener.canDetectOrientation()){
			Log.d("fffffffffffuck", "canDetectOrientation");
			orientationListener.enable();
		}else{
			Log.d("fffffffffffuck", "not canDetectOrientation");
			orientationListener.disable();
		}

		// The current rotation is sent once however the sensor check turned out, so the native
		// side always gets a starting value.
		WindowManager windowManager = appActivity.getWindowManager();
		deviceRotation = windowManager.getDefaultDisplay().getRotation();
		deviceRotationNotify();

	}
    /**
     * Posts {"deviceRotation": n} as NG_DeviceRotationChanged, where n is the Surface rotation
     * constant.
     */
    private  void deviceRotationNotify(){
        JSONObject msg = new JSONObject();
        try {
            msg.put("deviceRotation",deviceRotation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appActivity.runOnGLThread(new NDKHelperCocosFunc("NG_DeviceRotationChanged",msg));
    }

	@Override
	public void onBackPressed(){
		// Back and key events reach SDKUtil before the base class handles them. The lifecycle
		// callbacks below call super first, and onDestroy calls it last.
		SDKUtil.onBackPressed();
		super.onBackPressed();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		SDKUtil.dispatchKeyEvent(event);
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SDKUtil.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}


	@Override
    protected void onResume() {
		super.onResume();
		SDKUtil.onResume();
    }
    @Override
    protected void onStart() {
    	super.onStart();
    	SDKUtil.onStart();
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	SDKUtil.onRestart();
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	SDKUtil.onPause();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	SDKUtil.onStop();
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SDKUtil.onNewIntent(intent);
	}
	
	@Override
    public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SDKUtil.onConfigurationChanged(newConfig);
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SDKUtil.onSaveInstanceState(outState);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKUtil.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		SDKUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		SDKUtil.onWindowFocusChanged(hasFocus);
	}
	
    @Override
    protected void onDestroy() {
    	// The receivers exist only if initNativeFunc ran, so the null checks let a non-root
    	// instance or an early exit tear down without unregistering.
    	if(networkRecv != null){
    		unregisterReceiver(networkRecv);
    	}
    	if(batteryRecv != null){
    		unregisterReceiver(batteryRecv);
    	}
    	if(orientationListener != null)
    		orientationListener.disable();
    	
    	SDKUtil.onDestroy();
    	super.onDestroy();
    }
	
	/**
	 * needUDID defaults to 0 when info is null or lacks the key, and then appInfoNotify leaves out
	 * the device id.
	 */
	public void GN_appLaunchNotify(JSONObject info){
    	Log.d("fuck!!!", "appLaunchNotify1 :" + info);
		int needUdid = 0;
		try{
			if (null != info && info.has("needUDID")){
				needUdid = info.getInt("needUDID");
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		appInfoNotify(needUdid);
	}

	public void initNativeFunc(){

		if(!isNativeInit){
			// Both actions are sticky broadcasts, so each receiver normally fires right after
			// registration with the current state. After that, it forwards only changes.
			networkRecv = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					Log.d("fuck!!!", "Attempt to retrieve connection type.");
					int conn = getConnectedType(context);

					// Identical readings are dropped, so NG_NativeStatusChanged is sent only when
					// the connection class changes, for example from 0 to 3 when Wi-Fi drops to
					// LTE.
					if(conn == networkDesc)
						return;
					networkDesc = conn;

					Log.d("fuck!!!", "The network status changed, using " + networkDesc);
					notifyNativeStatus();
				}

			};

			networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkRecv, networkFilter);

			batteryRecv = new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent) {

					// A broadcast without a "level" extra yields -1, which is stored and sent like
					// any other value.
					int level = intent.getIntExtra("level", -1);
					if(level == batteryLevel)
						return;
					batteryLevel = level;
					Log.d("fuck!!!", "The battery level changed:" + batteryLevel);
					notifyNativeStatus();
				}
			};

			batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			registerReceiver(batteryRecv, batteryFilter);
			isNativeInit = true;
		}

		Log.d("fuck!!!", "the WIFI mac address :" + wifiMacAddr);
	}

	/**
	 * A missing "apkVerUrl" throws JSONException, which is only printed, and no check starts.
	 */
	public void GN_checkApkUpdate(JSONObject object){
		Log.d("fuck!!!", "checkApkUpdate");
		try {
			String apkVersionUrl = object.getString("apkVerUrl");
			Log.d("fuck!!!", "checkApkUpdate apkVerUrl:" + apkVersionUrl);
			this.apkVersionUrl = apkVersionUrl;
			checkApkUpdateImmediately();
		}catch (JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * Only restartMode "cold" acts; any other value does nothing. Cold mode relaunches the
	 * launcher activity in a new task, then System.exit ends the process, so the relaunch runs
	 * loadCocos2dxLib again.
	 */
	public void GN_restartGame(JSONObject info){
        Log.d("fuck!!!", "restartGame - begin");
        if(info == null)
            return;
        try {
            String restartMode = info.getString("restartMode");
            if(restartMode != null && restartMode.equals("cold")){
                finish();
                Intent intent = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                System.exit(0);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

	/**
	 * 设置剪贴板内容
	 * @param info
	 */
	public void GN_setClipboardText(JSONObject info){
		// A null info returns at once. A missing "content" key is printed and leaves the clipboard
		// unchanged.
		if (null == info)
			return;

		try {
			String content = info.getString("content");
			ClipboardManager clipboard= (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(content);
		}catch (JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * 获取剪贴板内容
	 */
	public void GN_getClipboardText(JSONObject info){
		Log.d("fffffuck", "GN_getClipboardText");
		try {
			ClipboardManager clipboard= (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence text = clipboard.getText();
			// Empty or non-text clipboard content is sent as "" rather than null.
			String content = text == null ? "" : text.toString();
			JSONObject info2 = new JSONObject();
			info2.put("content", content);

			appActivity.runOnGLThread(new NDKHelperCocosFunc("NG_recvClipboardText",info2));
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	public void GN_selectGameMod(JSONObject info){
		SDKUtil.GN_selectGameMod(info);
	}
	/**
	 * 账号登录
	 * @param info
	 */
	public void GN_accountLogin (JSONObject info){
		// The MAC message goes out first, then the SDK login, then the current network and battery
		// state.
		retrieveMacAddress();
		Log.d("fuck!!!", "accountLogin");
		SDKUtil.GN_accountLogin(info);

		//负责通知网络信息
		notifyNativeStatus();
	}
	public void GN_accountLogout(JSONObject info){
		Log.d("fuck!!!", "accountLogout");
		SDKUtil.GN_accountLogout(info);
	}
	
	public void GN_onCallOF(JSONObject info){
		SDKUtil.GN_onCallOF(info);
	}
	
	public void GN_onUserIDUpdated(JSONObject info){
		SDKUtil.GN_onUserIDUpdated(info);
	}
	public void GN_onSelectServer(JSONObject info){
		SDKUtil.GN_onSelectServer(info);
	}

	public void GN_onNewRole(JSONObject info){
		SDKUtil.GN_onNewRole(info);
	}

	public void GN_onEnterGame(JSONObject info){
		SDKUtil.GN_onEnterGame(info);
	}

	public void GN_onLevelChanged(JSONObject info){
		SDKUtil.GN_onLevelChanged(info);
	}

	public void GN_onQuestIDChanged(JSONObject info){
		SDKUtil.GN_onQuestIDChanged(info);
	}

	public void GN_buyItemWithYB(JSONObject info){
		SDKUtil.GN_buyItemWithYB(info);
	}

    /**
     * Collects version, package, server list templates, channel, network, battery, memory and
     * emulator flag into one NG_recvData message.
     */
    public void appInfoNotify(int needUdid){
		Log.d("fffffuck", "appInfoNotify");

		PackageManager mgrPackage = getBaseContext().getPackageManager();
		PackageInfo package_info = null;
		try {
			package_info = mgrPackage.getPackageInfo(getBaseContext().getPackageName(),
					0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try{
			JSONObject object = new JSONObject();
			object.put("versionName", package_info.versionName);
			object.put("versionCode", package_info.versionCode);
			object.put("srvlist", serverList);
			object.put("package", package_info.packageName);
			object.put("srvlistPlanB", serverListB);
			object.put("channelId",channelId);
			object.put("network",networkDesc);
			object.put("battery",batteryLevel);
			object.put("totalMemSizeInByte",CQUtil.getTotalMemorySizeInByte());
			object.put("isEMU", isRuningInEmulator() ? "1" : "0");
			// UDID and device description are included only when needUdid is positive.
			if(needUdid > 0){
				object.put("UDID", getUniqueID());
				object.put("devDesc", Build.BRAND + " " + Build.MODEL);
			}

			// userName and sessionId are copied only once SDKUtil.loginMsg holds them.
			if(SDKUtil.loginMsg != null){
				if (SDKUtil.loginMsg.has("userName")) {
					object.put("userName", SDKUtil.loginMsg.get("userName"));
				}
				if (SDKUtil.loginMsg.has("sessionId")) {
					object.put("sessionId", SDKUtil.loginMsg.get("sessionId"));
				}
			}

			appActivity.runOnGLThread(new NDKHelperCocosFunc("NG_recvData",object));
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Always includes a device id: the TelephonyManager id when it is non-empty, otherwise the
	 * getUniqueID value.
	 */
	public void deviceInfoNotify(){
		try {
			JSONObject info = new JSONObject();
			info.put("network", networkDesc);
			info.put("battery", batteryLevel);
			info.put("totalMemSizeInByte", CQUtil.getTotalMemorySizeInByte());
			info.put("isEMU", isRuningInEmulator() ? "1" : "0");
			String deviceId = getDeviceDatas(appActivity);
			if (deviceId==null||deviceId.isEmpty()) {
				deviceId = getUniqueID();
			}
			info.put("UDID", deviceId);
			info.put("devDesc", Build.BRAND + " " + Build.MODEL);

			if(SDKUtil.loginMsg != null){
				if (SDKUtil.loginMsg.has("userName")) {
					info.put("userName", SDKUtil.loginMsg.get("userName"));
				}
				if (SDKUtil.loginMsg.has("sessionId")) {
					info.put("sessionId", SDKUtil.loginMsg.get("sessionId"));
				}
			}
			
			appActivity.runOnGLThread(new NDKHelperCocosFunc("NG_recvDevDesc",info));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends only while the window has focus. Changes made while unfocused are not queued, but the
	 * fields keep the latest values and the next call sends them.
	 */
	public void notifyNativeStatus(){
		JSONObject info = new JSONObject();
		try {
			info.put("network", networkDesc);
			info.put("battery", batteryLevel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Locks this activity around the focus check and post, so they run together with any other
		// code that locks the activity.
		synchronized (this) {
			if(appActivity.hasWindowFocus()){
				appActivity.runOnGLThread(new NDKHelperCocosFunc("NG_NativeStatusChanged",info));
			}
		}
	}
	public void retrieveMacAddress(){
		JSONObject info = new JSONObject();
		try {
			info.put("wifi_mac", wifiMacAddr);
		}catch (JSONException e){
			e.printStackTrace();
		}
		appActivity.runOnGLThread(new NDKHelperCocosFunc("NG_WifiMacRecv",info));
	}
	/**
	 * Returns -1 without a context or connection and 0 for Wi-Fi. Mobile maps to 1 for GPRS, EDGE,
	 * CDMA, 1xRTT and iDEN, 2 for the EVDO, HSPA-family, UMTS and eHRPD types, and 3 for LTE. For
	 * example, a connected HSPAP network gives 2.
	 */
	public static int getConnectedType(Context context) {
		int result = -1;
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
				if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					result = 0;
				} else {
					String name = mNetworkInfo.getSubtypeName();
					switch (mNetworkInfo.getSubtype()) {
						case TelephonyManager.NETWORK_TYPE_1xRTT:
							result =1;
							break;
						case TelephonyManager.NETWORK_TYPE_CDMA:
							result =1;
							break;
						case TelephonyManager.NETWORK_TYPE_EDGE:
							result =1;
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
							result =2;
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
							result =2;
							break;
						case TelephonyManager.NETWORK_TYPE_GPRS:
							result =1;
							break;
						case TelephonyManager.NETWORK_TYPE_HSDPA:
							result =2;
							break;
						case TelephonyManager.NETWORK_TYPE_HSPA:
							result =2;
							break;
						case TelephonyManager.NETWORK_TYPE_HSUPA:
							result =2;
							break;
						case TelephonyManager.NETWORK_TYPE_UMTS:
							result =2;
							break;
						case TelephonyManager.NETWORK_TYPE_EHRPD:
							result =2;
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
							result =2;
							break;
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							result =2;
							break;
						case TelephonyManager.NETWORK_TYPE_IDEN:
							result =1;
							break;
						case TelephonyManager.NETWORK_TYPE_LTE:
							result = 3;
							break;
						default:
							// An unlisted subtype counts as 2 only when its name is TD-SCDMA,
							// WCDMA or CDMA2000. Otherwise the result stays -1 even though a
							// connection exists.
							if (name.equalsIgnoreCase("TD-SCDMA")||name.equalsIgnoreCase("WCDMA")||name.equalsIgnoreCase("CDMA2000"))
							{
								result = 2;
							}
							break;
					}

				}
			} else {
				result = -1;
			}
		}
		return result;
	}
	
	/**
	 * Takes "35" plus thirteen digits, each the length of a Build field mod 10: a 12-character
	 * BOARD adds 2 and a 5-character BRAND adds 5. The hash of that string and of the serial
	 * become the UUID halves, so one device build and serial always give the same id.
	 */
	public String getUniqueID()
	{
		String str = "";
        str = "35" +
    		(Build.BOARD.length()%10)+ (Build.BRAND.length()%10) +
    		(Build.CPU_ABI.length()%10) + (Build.DEVICE.length()%10) +
    		(Build.DISPLAY.length()%10) + (Build.HOST.length()%10) +
    		(Build.ID.length()%10) + (Build.MANUFACTURER.length()%10) +
    		(Build.MODEL.length()%10) + (Build.PRODUCT.length()%10) +
    		(Build.TAGS.length()%10) + (Build.TYPE.length()%10) +
    		(Build.USER.length()%10) ; //13 digits
        String serial = "";
        try{
        	// Build.SERIAL is read through reflection. Any failure uses the constant "serial", so
        	// the id then depends on the Build lengths alone.
        	Field field = Build.class.getField("SERIAL");
             serial = field.get(null).toString();
        }catch(Exception e){
            serial = "serial";
        }
        return new UUID(str.hashCode(), serial.hashCode()).toString();
	}
	
	//检查更新
	public void checkApkUpdateImmediately(){
		Log.d("fuck!!!", "checkApkUpdateSlience apkVerUrl:" + apkVersionUrl);

		// UpdateConfig.getConfig returns a shared configuration, so each call replaces the url,
		// parser, strategy and callback that the builder then uses.
		UpdateBuilder builder = UpdateBuilder.create();
		UpdateConfig.getConfig().url(apkVersionUrl).jsonParser(new UpdateParser() {
			@Override
			public Update parse(String response) throws Exception {//解析服务器返回数据，获取版本号、下载地址等相关信息
				// Missing keys fall back to optString's "" and optInt's 0. Updates are never
				// marked forced or ignorable.
				JSONObject ele = new JSONObject(response);
				Update update = new Update();
				update.setUpdateUrl(ele.optString("update_url"));
				update.setVersionCode(ele.optInt("update_ver_code"));
				update.setVersionName(ele.optString("update_ver_name"));
				update.setUpdateContent(ele.optString("update_content"));
				update.setForced(false);
				update.setIgnore(false);
				return update;
			}
		}).strategy(new UpdateStrategy() {
			// No prompt before downloading; the download dialog is shown, and the finished package
			// opens the installer automatically.
			@Override
			public boolean isShowUpdateDialog(Update update) {
				return false;
			}

			@Override
			public boolean isAutoInstall() {
				return true;//安装包自动弹出安装界面
			}

			@Override
			public boolean isShowDownloadDialog() {
				return true;//默认显示下载界面
			}
		}).downloadCB(new UpdateDownloadCB() {
			@Override
			public void onDownloadStart() {

			}

			@Override
			public void onDownloadError(Throwable throwable) {
				Log.d("fuck!!!", "checkApkUpdate onDownloadError:" + throwable.getStackTrace());
				AlertDialog.Builder dialog=new AlertDialog.Builder(appActivity).setTitle("网络连接异常，请重试！");
				dialog.setIcon(android.R.drawable.ic_dialog_info);
				dialog.setPositiveButton("重试",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						checkApkUpdateImmediately();
					}
				}).show();
			}

			@Override
			public void onDownloadComplete(File file) {

			}

			@Override
			public void onDownloadProgress(long current, long total) {

			}

		});
		builder.downloadWorker(new DefaultDownloadWorker());
		builder.check();

	}
	
	/**
	 * Any exception, or a missing method at runtime, leaves the id as "", and a null id is also
	 * turned into "". deviceInfoNotify then falls back to getUniqueID.
	 */
	private static String getDeviceDatas(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
		String deviceId = "";
		try {
			deviceId = tm.getDeviceId();
			if (null==deviceId||deviceId.isEmpty()) {
				deviceId = "";
			}

		} catch (Exception e) {
		}catch (NoSuchMethodError e){
			
		}
		return deviceId;
	}

	/**
	 * info is ignored; the call only makes sure the receivers are registered.
	 */
	public void GN_initNativeFunc(JSONObject info){
		initNativeFunc();
	}

}
