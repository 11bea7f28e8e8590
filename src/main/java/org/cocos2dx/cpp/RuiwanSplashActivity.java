/*
 * Splash screen that asks for phone-state and external-storage permissions on Android 6 and later.
 * One second later it starts MainActivity and finishes itself, whether or not the permissions were
 * granted.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class RuiwanSplashActivity extends Activity {
    private static RuiwanSplashActivity splashActivity;
    /**
     * Refers to this activity, and is used when the permission check throws.
     */
    private Activity appActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivity = this;
        checkPermissions();
    }

    /**
     * Posts to the main thread after 1000 ms. finish removes the splash, so Back from MainActivity
     * does not return to it.
     */
    private void initData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(RuiwanSplashActivity.this, MainActivity.class));
                finish();
            }
        }, 1000);//1s后进入主界面
    }

    public void checkPermissions() {
        // Below Android 6, permissions are granted at install, so the delay starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    Log.d("TAG", "checkPermissions: 12");
                    initData();
                }
            } catch (Exception e) {
                // If the check throws, the permissions are requested anyway, and the result
                // callback then starts the delay.
                ActivityCompat.requestPermissions(appActivity, new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 1);
            }

        } else {
            initData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both branches call initData, so the game starts after the delay whether the first
        // permission was granted or denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initData();
        } else
            initData();

    }
}
