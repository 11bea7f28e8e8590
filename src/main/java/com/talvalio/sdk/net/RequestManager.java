/*
 * Starts a new thread for each request to run HttpClient, then posts the listener call to the main
 * looper, so callers get results on the UI thread.
 */
package com.talvalio.sdk.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Runs requests off the main thread and calls their listeners back on it.
 */
public class RequestManager {

    private static final RequestManager instance = new RequestManager();

    public static RequestManager getInstance() {
        return instance;
    }

    public void excute(final HttpClient client, final RequestBase request, final BaseRequestListener listener) {
        // Created on the calling thread but bound to the main looper, so this method may be called
        // from any thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                client.request(request);
                // Integer division groups codes by hundreds. For example, 204/100 is 2 and passes,
                // while -1/100 is 0 and is logged.
                if (request.isReportFailed() && client.status / 100 != 2) {
                    Log.e("RequestManager", request.getUrlString() + " failed: " + client.status + " " + client.message);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(client.status, client.message, client.body);
                    }
                });
            }
        }).start();
    }
}
