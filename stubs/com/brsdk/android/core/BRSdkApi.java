// Stand-in for the BR channel SDK, a sign-in and billing service that can't be had here. It logs
// what it is given (tag BRSdkApi) and answers at once: the protocol is agreed, init, logout, role
// upload and exit succeed, login signs in a new user unless a test sets another result with
// setLoginResult, and pay answers unpaid (failed) unless a test sets another result with setPayResult.
package com.brsdk.android.core;

import android.util.Log;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkState.Code;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.event.BREventListener;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class BRSdkApi {
    private static final String TAG = "BRSdkApi";
    private static final BRSdkApi instance = new BRSdkApi();
    private static final BRSdkState SUCCESS = new BRSdkState(Code.success);
    private final AtomicInteger users = new AtomicInteger(10000);
    private BREventListener listener;
    private BRSdkState loginResult = new BRSdkState(Code.success);
    private BRSdkState payResult = new BRSdkState(Code.failed);

    public static BRSdkApi getInstance() {
        return instance;
    }

    public void setEventListener(BREventListener listener) {
        this.listener = listener;
    }

    public void setLoginResult(Code code) {
        loginResult = new BRSdkState(code);
    }

    public void setPayResult(Code code) {
        payResult = new BRSdkState(code);
    }

    public void onProtocol() {
        Log.i(TAG, "onProtocol");
        listener.onProtocolEnd(SUCCESS);
    }

    public void onInit() {
        Log.i(TAG, "onInit");
        listener.onInitFinished(SUCCESS);
    }

    public void onLogin() {
        BRSdkUser user = new BRSdkUser(String.valueOf(users.incrementAndGet()), UUID.randomUUID().toString());
        Log.i(TAG, "onLogin uid " + user.getUid() + " -> " + loginResult.getCode());
        listener.onLoginFinished(loginResult, loginResult.getCode() == Code.success ? user : null);
    }

    public void onLogout() {
        Log.i(TAG, "onLogout");
        listener.onLogoutFinished(SUCCESS);
    }

    public void onPay(BRSdkPay pay) {
        Log.i(TAG, "onPay " + pay + " -> " + payResult.getCode());
        listener.onPayFinished(payResult, pay);
    }

    public void onUpRole(BRSdkRole role) {
        Log.i(TAG, "onUpRole " + role);
        listener.onUpRoleFinished(SUCCESS, role);
    }

    public void onExit() {
        Log.i(TAG, "onExit");
        listener.onExitFinished(SUCCESS);
    }
}
