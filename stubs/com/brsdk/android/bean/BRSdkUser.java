// Stand-in for the BR channel SDK (sign-in and billing service): a signed-in user.
package com.brsdk.android.bean;

public class BRSdkUser {
    private final String uid, token;

    public BRSdkUser(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
