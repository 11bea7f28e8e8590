/*
 * Wraps one context and its TelephonyManager to read device ids. Each instance() call builds a new
 * wrapper, and nothing is cached.
 */
package com.talvalio.sdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device's ids; null where the permission is missing.
 */
public class DeviceInfo {

    private final Context context;

    private final TelephonyManager telephony;

    private DeviceInfo(Context context) {
        this.context = context;
        this.telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static DeviceInfo instance(Context context) {
        return new DeviceInfo(context);
    }

    /**
     * Reads ANDROID_ID from Settings.Secure rather than from telephony.
     */
    public String optDeviceID() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getImei() {
        return getImei(0);
    }

    public String getImei2() {
        return getImei(1);
    }

    public String getMeid() {
        try {
            return telephony.getMeid();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Slot 0 is the first SIM slot and 1 the second. A SecurityException from a missing permission
     * is turned into null.
     */
    private String getImei(int slot) {
        try {
            return telephony.getImei(slot);
        } catch (SecurityException e) {
            return null;
        }
    }
}
