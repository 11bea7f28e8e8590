/*
 * Process-wide holder of the game's ChannelListener, so that any SDK class can forward results
 * without a reference to ChannelSdk.
 */
package com.talvalio.sdk.wrapper;

import com.talvalio.sdk.callback.ChannelListener;

import org.json.JSONObject;

/**
 * Passes each result to the listener that ChannelSdk.init registered.
 */
public class ChannelListenerContainer {

    private static final ChannelListenerContainer instance = new ChannelListenerContainer();

    private ChannelListener listener;

    public static ChannelListenerContainer getInstance() {
        return instance;
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    public void setListener(ChannelListener listener) {
        this.listener = listener;
    }

    public void onResult(int code, String message, JSONObject data) {
        listener.onResult(code, message, data);
    }
}
