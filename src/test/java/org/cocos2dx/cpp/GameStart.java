/*
 * Walks the path a player takes, with every log line streamed to standard output. The launcher
 * intent opens the splash, its permission request is granted, and one second of looper time lets
 * the splash start its next activity. That activity is launched and given the game's launch
 * notification. Nothing is asserted, so the test fails only if a step throws.
 */
package org.cocos2dx.cpp;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the game as a player does and prints the log, what the game receives among it (README). */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	/**
	 * Builds whatever activity the intent names, loaded by its class name and taken through full
	 * setup.
	 */
	private static Activity launch(Intent intent) throws ClassNotFoundException {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		// Grants the permissions to the application, then hands the splash an all-granted result
		// for the same request code.
		shadowOf(app).grantPermissions(request.requestedPermissions);
		int[] granted = new int[request.requestedPermissions.length];
		Arrays.fill(granted, PERMISSION_GRANTED);
		splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
		// One second covers the splash's delay before it starts the game, as ShellTest times it.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		launch(shadowOf(splash).getNextStartedActivity());
		// needUDID 1 asks for the UDID in the NG_recvData answer.
		Game.call("GN_appLaunchNotify", "{\"needUDID\":1}");
	}
}
