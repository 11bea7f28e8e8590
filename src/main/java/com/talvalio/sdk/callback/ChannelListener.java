/*
 * Single callback through which ChannelListenerContainer hands every channel result to the game.
 */
package com.talvalio.sdk.callback;

import org.json.JSONObject;

/**
 * Receives the SDK's results: 1 login success, 2 login failure, 7 logout success.
 */
public interface ChannelListener {

    void onResult(int code, String message, JSONObject data);
}
