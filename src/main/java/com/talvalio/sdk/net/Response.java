/*
 * Base listener that sorts a result by status/100. Codes 200 to 299 go to onSuccess; everything
 * else, including -1 for no reply, goes to onFailure without the body.
 */
package com.talvalio.sdk.net;

/**
 * Splits a reply into success (HTTP 2xx) and failure.
 */
public abstract class Response implements BaseRequestListener {

    @Override
    public void onResponse(int status, String message, String body) {
        if (status / 100 == 2) {
            onSuccess(status, message, body);
        } else {
            onFailure(status, message);
        }
    }

    public abstract void onSuccess(int code, String message, String returnValue);

    public abstract void onFailure(int status, String message);
}
