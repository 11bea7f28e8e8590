// Stand-in for the BR channel SDK (sign-in and billing service): a call's outcome.
package com.brsdk.android.bean;

public class BRSdkState {
    public enum Code { success, cancel, failed }

    private final Code code;

    public BRSdkState(Code code) {
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
