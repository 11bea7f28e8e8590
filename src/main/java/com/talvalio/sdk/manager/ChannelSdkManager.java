/*
 * Creates the channel plug-in by reflection from the config's plugin_class, runs its application
 * hook and then its activity hook, and keeps both the plug-in and the activity for later calls.
 * Login results come back through onChannelLogined, which forwards every result to the game's
 * listener.
 */
package com.talvalio.sdk.manager;

import android.app.Activity;
import android.content.Context;

import com.talvalio.sdk.config.Configurationer;
import com.talvalio.sdk.event.LoginEventHandler;
import com.talvalio.sdk.plugin.PluginProtocol;
import com.talvalio.sdk.wrapper.ChannelListenerContainer;

import org.json.JSONObject;

/**
 * Loads the plug-in named in the config and keeps it with the context.
 */
public class ChannelSdkManager {

    private static ChannelSdkManager instance;

    private Context context;

    private PluginProtocol plugin;

    public static synchronized ChannelSdkManager getInstance() {
        if (instance == null) {
            instance = new ChannelSdkManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        context = activity;
        try {
            // The named class needs an accessible no-argument constructor. A missing class or
            // constructor becomes IllegalStateException, and then no hook runs.
            plugin = (PluginProtocol) Class.forName(Configurationer.getInstance().getPlugin_class())
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("channel plug-in not found", e);
        }
        plugin.initApplication(activity.getApplicationContext());
        plugin.initActivity(activity);
    }

    public PluginProtocol getPlugin() {
        return plugin;
    }

    /**
     * A login result from the plug-in. On success (1) the login is reported and the plug-in's
     * login data goes to the listener.
     */
    public void onChannelLogined(int code, String message, JSONObject data) {
        // Other codes pass their incoming data through unchanged. If the plug-in's login data has
        // no uid, optString reports it as an empty string.
        if (code == 1) {
            data = plugin.getLoginData();
            LoginEventHandler.reportActive(context, data.optString("uid"));
        }
        ChannelListenerContainer.getInstance().onResult(code, message, data);
    }
}
