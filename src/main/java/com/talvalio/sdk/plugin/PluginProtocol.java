/*
 * Contract each channel plug-in implements. ChannelSdkManager creates it reflectively and calls
 * initApplication, then initActivity. ChannelSdk forwards login, logout, pay, uploadRole, onExit
 * and onDestory to it.
 */
package com.talvalio.sdk.plugin;

import android.content.Context;

import com.talvalio.sdk.callback.ExitListener;
import com.talvalio.sdk.callback.RealNameCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * What a channel plug-in does for the SDK.
 */
public interface PluginProtocol {

    void initApplication(Context applicationContext);

    void initActivity(Context activity);

    void accountSwitch(Context context);

    void login(Context context);

    void logout();

    boolean isLogined();

    void onDestory(Context activity);

    HashMap<String, Object> getLoginExt();

    HashMap<String, Object> getLoginResult();

    void loginDataCallback(JSONObject channelData);

    void uploadRole(Map role);

    void pay(JSONObject payData) throws JSONException;

    JSONObject getPayData();

    HashMap<String, Object> getPayExt();

    HashMap<String, Object> geyPayResult();

    void ownLogined(JSONObject p);

    void verifyRealName(RealNameCallBack callBack);

    void splashAction(Context activity);

    /**
     * Read right after a success code; its uid is what gets reported, and the whole object goes to
     * the game.
     */
    JSONObject getLoginData();

    void onExit(ExitListener listener);
}
