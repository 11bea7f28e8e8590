/*
 * Game activity on the Cocos2d-x base, adding an emulator check based on build properties.
 */
package org.cocos2dx.cpp;

import android.os.Build;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

	//是否运行在模拟器上
	public boolean isRuningInEmulator() {
		// Any single marker is enough to return true.
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
				|| Build.MANUFACTURER.contains("Genymotion") || "google_sdk".equals(Build.PRODUCT);
	}
}
