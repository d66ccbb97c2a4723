/*
 * Passes each tagged message straight to Android's Log, at debug level or at error level.
 */
package com.mobvista.sdk.framework.debug.log;

import android.util.Log;

public class Logger {
	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
