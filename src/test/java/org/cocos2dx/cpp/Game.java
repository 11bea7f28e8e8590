package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.easyndk.classes.AndroidNDKHelper;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Plays the native game's side in tests: its calls into Java and what it receives back. */
public class Game {

	/** Starts MainActivity as a fresh process would. */
	public static MainActivity start() {
		// SDKUtil.loginMsg is static, so without this reset it would carry an earlier account into
		// the new activity.
		SDKUtil.loginMsg = null;
		// Bugly hands crashes on to the handler it finds; with none it ends the JVM.
		if (Thread.getDefaultUncaughtExceptionHandler() == null) {
			Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
		}
		// setup() takes the activity through create, start and resume, as a real launch does.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	public static void call(String method, String json) throws JSONException {
		AndroidNDKHelper.ReceiveCppMessage(method, new JSONObject(json));
	}

	/** Every message of that name the game received, oldest first. */
	public static List<JSONObject> received(String name) {
		// Lines have the form "NAME {json}". Matching the name plus a space stops a name from
		// matching a longer name that begins with it, and the substring drops both before parsing.
		return ShadowLog.getLogsForTag("AndroidNDKHelper").stream()
				.filter(item -> item.msg.startsWith(name + " "))
				.map(item -> {
					try {
						return new JSONObject(item.msg.substring(name.length() + 1));
					} catch (JSONException e) {
						// A matching line that is not JSON fails the test instead of being
						// skipped.
						throw new AssertionError(e);
					}
				}).collect(Collectors.toList());
	}

	public static JSONObject last(String name) {
		List<JSONObject> all = received(name);
		// Returns null when no message of that name arrived, so callers that dereference the
		// result assume at least one.
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	public static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/** Runs the main looper until the condition holds (5 s at most, for work on other threads). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 250 passes of 20 ms make the 5 s limit, and each pass idles the main looper so that work
		// posted from other threads gets run.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One last check after the loop, so a condition met on the final pass still succeeds.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
