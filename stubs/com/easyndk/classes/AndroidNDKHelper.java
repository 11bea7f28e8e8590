// Stand-in for the EasyNDK bridge between the native game and Java. The native side is absent:
// a message sent to it is logged (tag AndroidNDKHelper, "NAME {json}"), and the engine's call into
// Java is ReceiveCppMessage, which invokes the named GN_* method on the receiver.
package com.easyndk.classes;

import android.util.Log;

import org.json.JSONObject;

public class AndroidNDKHelper {
	private static final String TAG = "AndroidNDKHelper";
	private static Object receiver;

	public static void SetNDKReceiver(Object receiver) {
		AndroidNDKHelper.receiver = receiver;
	}

	// Lua user data that the native game keeps for crash reports; there is no native game here.
	public static String GetUserData() {
		return "";
	}

	public static void SendMessageWithParameters(String methodName, JSONObject params) {
		Log.i(TAG, methodName + " " + params);
	}

	public static void ReceiveCppMessage(String methodName, JSONObject params) {
		try {
			receiver.getClass().getMethod(methodName, JSONObject.class).invoke(receiver, params);
		} catch (ReflectiveOperationException e) {
			Log.e(TAG, "call failed: " + methodName, e);
		}
	}
}
