/*
 * Checks the Java shell around the native game, apart from the channel flow. It covers the
 * splash's permission step and one-second hand-off, native library replacement under files/stab
 * and files/beta, the app info and device events the game receives, the clipboard, restarts, and
 * Bugly's crash hook. Inputs are set through Robolectric shadows (permissions, display rotation,
 * active network, broadcasts) or through files written before Game.start. Outputs are read as NG_*
 * messages via Game, as started intents, or as activity state. The looper's clock is advanced by
 * hand wherever the code under test posts delayed work.
 */
package org.cocos2dx.cpp;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Surface;
import android.view.WindowManager;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Expects a splash that was just set up and has started nothing yet; 900 + 100 ms shows the
	 * game starts at the one-second mark and not before.
	 */
	private Intent launchAfterOneSecond(RuiwanSplashActivity splash) {
		ShadowLooper.idleMainLooper(900, MILLISECONDS); // setup() itself moves the clock some ms on
		assertNull(shadowOf(splash).peekNextStartedActivity());
		ShadowLooper.idleMainLooper(100, MILLISECONDS);
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void launchAsksForPermissionsThenStartsTheGameOneSecondLater() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(RuiwanSplashActivity.class.getName(), launch.getComponent().getClassName());

		RuiwanSplashActivity splash = Robolectric.buildActivity(RuiwanSplashActivity.class, launch).setup().get();
		PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		assertArrayEquals(new String[] {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
		// Takes the dialog intent off the queue so that the next started activity read later is
		// the game.
		shadowOf(splash).getNextStartedActivity(); // the permission dialog
		// Both permissions are denied, yet the splash still goes on to the game.
		splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] {PERMISSION_DENIED, PERMISSION_DENIED});
		assertEquals(MainActivity.class.getName(), launchAfterOneSecond(splash).getComponent().getClassName());

		shadowOf(app).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
		RuiwanSplashActivity granted = Robolectric.buildActivity(RuiwanSplashActivity.class, launch).setup().get();
		// With both already granted, no request is made and the same one-second hand-off follows.
		assertNull(shadowOf(granted).getLastRequestedPermission());
		assertEquals(MainActivity.class.getName(), launchAfterOneSecond(granted).getComponent().getClassName());
	}

	@Test
	public void startLoadsTheNewestNativeLibraryOrFallsBackToThePackagedOne() throws Exception {
		File stab = new File(app.getFilesDir(), "stab");
		stab.mkdirs();
		File library = new File(stab, "libcocos2dcpp.so");
		File update = new File(stab, "libcocos2dcpp.so.new");
		// Needs a built library at target/native; its bytes are the expected result after the
		// swap.
		byte[] packaged = Files.readAllBytes(new File("target/native/libcocos2dcpp.so").toPath());
		Files.write(update.toPath(), packaged);
		// An old library sits in place while a .new file waits beside it.
		Files.write(library.toPath(), "old".getBytes());

		MainActivity main = Game.start();
		// On start the .new file replaces libcocos2dcpp.so: the pending file is gone and the
		// library now holds its bytes.
		assertFalse(update.exists());
		assertArrayEquals(packaged, Files.readAllBytes(library.toPath()));
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		Game.call("GN_appLaunchNotify", "{}");
		// MainActivity still answers the launch notification after the swap.
		assertNotNull(Game.last("NG_recvData"));

		// a beta library that fails to load: it goes with stab's manifest, and the packaged one loads
		new File(app.getFilesDir(), "verbeta").createNewFile();
		File beta = new File(app.getFilesDir(), "beta/libcocos2dcpp.so");
		beta.getParentFile().mkdirs();
		Files.write(beta.toPath(), "not a library".getBytes());
		File manifest = new File(stab, "project.manifest");
		Files.write(manifest.toPath(), "{}".getBytes());
		Game.start();
		assertFalse(beta.exists());
		assertFalse(manifest.exists());
	}

	@Test
	public void appLaunchNotifySendsAppInfoWithUdidOnlyWhenAsked() throws Exception {
		Game.start();
		Game.call("GN_appLaunchNotify", "{\"needUDID\":1}");
		JSONObject info = Game.last("NG_recvData");
		assertEquals("1.0.4", info.get("versionName"));
		assertEquals(10, info.get("versionCode"));
		assertEquals("com.nhyd.longqi", info.get("package"));
		assertEquals(MainActivity.serverList, info.get("srvlist"));
		assertEquals(MainActivity.serverListB, info.get("srvlistPlanB"));
		assertEquals("19790", info.get("channelId"));
		// With no active network and no battery broadcast yet, network is -1 and battery is 0.
		assertEquals(-1, info.get("network"));
		assertEquals(0, info.get("battery"));
		assertTrue(info.getLong("totalMemSizeInByte") > 0);
		assertEquals("0", info.get("isEMU"));
		assertEquals(36, info.getString("UDID").length());
		assertTrue(info.has("devDesc"));

		// needUDID 0 and a missing needUDID both leave UDID out; only 1 adds it.
		Game.call("GN_appLaunchNotify", "{\"needUDID\":0}");
		assertFalse(Game.last("NG_recvData").has("UDID"));
		Game.call("GN_appLaunchNotify", "{}");
		assertFalse(Game.last("NG_recvData").has("UDID"));
	}

	@Test
	public void clipboardTextComesBack() throws Exception {
		Game.start();
		Game.call("GN_setClipboardText", "{\"content\":\"邀请码 ABC123\"}");
		// Setting writes to the system clipboard, and reading it back answers with
		// NG_recvClipboardText.
		assertEquals("邀请码 ABC123", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		Game.call("GN_getClipboardText", "{}");
		assertEquals("邀请码 ABC123", Game.last("NG_recvClipboardText").get("content"));
	}

	@Test
	public void batteryAndNetworkChangesReachTheGameWhileFocused() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Focus is gained before the broadcasts; the end of this test shows that nothing is sent
		// without focus.
		controller.windowFocusChanged(true);
		Game.call("GN_initNativeFunc", "{}");
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 55));
		// Two identical level-55 broadcasts yield one message, so an unchanged level is not sent
		// again.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 55));
		ShadowLooper.idleMainLooper();
		assertEquals(1, Game.received("NG_NativeStatusChanged").size());
		assertEquals(55, Game.last("NG_NativeStatusChanged").get("battery"));

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network is reported to the game as network 0, where no network gave
		// -1.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertEquals(0, Game.last("NG_NativeStatusChanged").get("network"));

		controller.windowFocusChanged(false);
		// Without focus the level-60 broadcast sends nothing: the total stays 2, one for battery
		// 55 and one for the network change.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 60));
		ShadowLooper.idleMainLooper();
		assertEquals(2, Game.received("NG_NativeStatusChanged").size());
	}

	@Test
	public void rotationIsSentAtStartAndOnTurningToTheOtherLandscapeSide() {
		// Rotation is set before start so that the first report carries it.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		MainActivity main = Game.start();
		assertEquals(1, Game.received("NG_DeviceRotationChanged").size());
		assertEquals(Surface.ROTATION_90, Game.last("NG_DeviceRotationChanged").optInt("deviceRotation"));

		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
		// The display now reads 270 when the listener fires, so the new landscape side is sent.
		main.orientationListener.onOrientationChanged(90);
		assertEquals(Surface.ROTATION_270, Game.last("NG_DeviceRotationChanged").optInt("deviceRotation"));
		// The same side again sends nothing, and turning to 0 sends nothing either, so the count
		// stays 2: the start report and 270.
		main.orientationListener.onOrientationChanged(95);
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
		main.orientationListener.onOrientationChanged(0);
		assertEquals(2, Game.received("NG_DeviceRotationChanged").size());
	}

	@Test
	public void coldRestartRelaunchesAndExits() throws Exception {
		MainActivity main = Game.start();
		// A hot restart neither finishes the activity nor starts another.
		Game.call("GN_restartGame", "{\"restartMode\":\"hot\"}");
		assertFalse(main.isFinishing());
		assertNull(shadowOf(main).peekNextStartedActivity());

		List<Integer> exits = new ArrayList<>();
		// Traps System.exit: the status is recorded and a SecurityException stops the exit.
		// checkPermission allows everything else, including removing this manager in finally. This
		// needs a JVM that still permits setSecurityManager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				exits.add(status);
				throw new SecurityException("exit trapped");
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			Game.call("GN_restartGame", "{\"restartMode\":\"cold\"}");
		} finally {
			System.setSecurityManager(null);
		}
		// There is exactly one exit, with status 0. The SecurityException never reaches the test,
		// because reflection wraps it in an InvocationTargetException, a
		// ReflectiveOperationException that ReceiveCppMessage catches and logs.
		assertEquals(List.of(0), exits);
		assertTrue(main.isFinishing());
		Intent relaunch = shadowOf(main).getNextStartedActivity();
		// The relaunch goes to the splash in a new task, clearing the activities above it.
		assertEquals(RuiwanSplashActivity.class.getName(), relaunch.getComponent().getClassName());
		assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void buglyReportsCrashesThroughMainActivitysCallback() throws Exception {
		Game.start();
		// After start, Bugly's handler is the default uncaught-exception handler.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("com.tencent.bugly"));
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crash.start();
		crash.join();
		// Right after join, MainActivity's callback must already have logged, under its tag, the
		// start line with the exception's message.
		assertTrue(Game.logs("fuck!!!").stream().anyMatch(msg -> msg.startsWith("onCrashHandleStart come in") && msg.contains("boom")));
	}
}
