/*
 * Callback to which RequestManager posts each HttpClient result once the request ends.
 */
package com.talvalio.sdk.net;

/**
 * Receives a request's reply on the main thread; status is -1 when no reply came.
 */
public interface BaseRequestListener {

    void onResponse(int status, String message, String body);
}
