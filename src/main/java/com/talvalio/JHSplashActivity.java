/*
 * Activity base that calls the subclass's onJHSplashFinish straight after onCreate, showing
 * nothing itself.
 */
package com.talvalio;

import android.app.Activity;
import android.os.Bundle;

abstract public class JHSplashActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onJHSplashFinish();
    }
    abstract public void onJHSplashFinish();
}
