/*
 * Caches the package name and version from PackageManager in static fields and copies them as
 * headers onto each connection that HttpClient opens. init must run before putHeaders.
 */
package com.talvalio.sdk.net.module;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.net.URLConnection;

/**
 * The app's package and version, sent as headers with each request.
 */
public class ClientInfoWrapper {

    private static String packageName, versionName;

    private static int versionCode;

    public static void init(Context context) {
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void putHeaders(URLConnection connection) {
        connection.setRequestProperty("Package-Name", packageName);
        connection.setRequestProperty("Version-Name", versionName);
        connection.setRequestProperty("Version-Code", String.valueOf(versionCode));
    }
}
