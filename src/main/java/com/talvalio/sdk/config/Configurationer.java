/*
 * Loads assets/sdk_config.json once into a process-wide instance and serves its fields through
 * getters, with the channel_conf object wrapped as ChannelConf. init must run before getInstance
 * or getChannelConf, which otherwise find no instance.
 */
package com.talvalio.sdk.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's settings, read once from assets/sdk_config.json.
 */
public class Configurationer {

    private static Configurationer instance;

    private final JSONObject config;

    private final ChannelConf channelConf;

    private Configurationer(JSONObject config) throws JSONException {
        this.config = config;
        this.channelConf = new ChannelConf(config.getJSONObject("channel_conf"));
    }

    /**
     * Later calls return at once, so the file is parsed only once. A missing file, bad JSON or an
     * absent channel_conf object becomes IllegalStateException and leaves instance unset.
     */
    public static synchronized void init(Context context) {
        if (instance != null) {
            return;
        }
        try (InputStream in = context.getAssets().open("sdk_config.json")) {
            instance = new Configurationer(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("sdk_config.json unreadable", e);
        }
    }

    public static Configurationer getInstance() {
        return instance;
    }

    public static ChannelConf getChannelConf() {
        return instance.channelConf;
    }

    /**
     * These getters use opt reads, so a missing key gives an empty string or false instead of an
     * exception.
     */
    public String getGame_appid() {
        return config.optString("game_appid");
    }

    public String getChannel_id() {
        return config.optString("channel_id");
    }

    public String getSdkchannel() {
        return config.optString("sdkchannel");
    }

    public String getPackage_id() {
        return config.optString("package_id");
    }

    /**
     * When this is false, logins are not reported; LoginReportTest sets it to false and sees no
     * request.
     */
    public boolean isReport() {
        return config.optBoolean("report");
    }

    public String getApp_key() {
        return config.optString("app_key");
    }

    public String getBase_url() {
        return config.optString("base_url");
    }

    public String getPlugin_class() {
        return config.optString("plugin_class");
    }

    /**
     * The channel plug-in's own settings.
     */
    public static class ChannelConf {

        private final JSONObject conf;

        ChannelConf(JSONObject conf) {
            this.conf = conf;
        }

        public String getAd_id() {
            return conf.optString("ad_id");
        }

        /**
         * Unlike getAd_id, this throws JSONException when the key is absent.
         */
        public Object getValue(String key) throws JSONException {
            return conf.get(key);
        }
    }
}
