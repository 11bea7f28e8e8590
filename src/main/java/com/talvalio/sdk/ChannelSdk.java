/*
 * Facade the game calls. init reads the asset config, registers the result listener and has the
 * manager load the plug-in. Every other call fetches that plug-in from ChannelSdkManager and
 * forwards to it. init must therefore run first, because until then plugin() has no plug-in to
 * hand back.
 */
package com.talvalio.sdk;

import android.app.Activity;
import android.content.Context;

import com.talvalio.sdk.callback.ChannelListener;
import com.talvalio.sdk.config.Configurationer;
import com.talvalio.sdk.manager.ChannelSdkManager;
import com.talvalio.sdk.plugin.PluginProtocol;
import com.talvalio.sdk.wrapper.ChannelListenerContainer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The SDK's entry point: every call is handed to the channel plug-in.
 */
public class ChannelSdk {

    private static final String SDK_VERSION = "1.0.0";

    private static ChannelSdk instance;

    public static synchronized ChannelSdk getInstance() {
        if (instance == null) {
            instance = new ChannelSdk();
        }
        return instance;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * The order matters. The manager reads plugin_class from the config, and the listener is set
     * before the plug-in's init hooks run, so any result they send already has a listener to
     * reach.
     */
    public void init(Activity activity, ChannelListener listener) {
        Configurationer.init(activity);
        ChannelListenerContainer.getInstance().setListener(listener);
        ChannelSdkManager.getInstance().init(activity);
    }

    public void login(Context context) {
        plugin().login(context);
    }

    public void logout() {
        plugin().logout();
    }

    public void pay(JSONObject payData) {
        try {
            plugin().pay(payData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void uploadRole(Map role) {
        plugin().uploadRole(role);
    }

    public void exit() {
        // The plug-in answers through its channel's own exit callback.
        plugin().onExit(null);
    }

    public void onDestroy(Context context) {
        plugin().onDestory(context);
    }

    private PluginProtocol plugin() {
        return ChannelSdkManager.getInstance().getPlugin();
    }
}
