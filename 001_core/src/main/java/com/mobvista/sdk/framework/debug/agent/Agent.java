/*
 * Logs events under the package name set by init. Timed events are keyed by category/action/label,
 * and ending a timer logs the elapsed milliseconds.
 */
package com.mobvista.sdk.framework.debug.agent;

import android.content.Context;

import com.mobvista.sdk.framework.debug.log.Logger;

import java.util.HashMap;

/**
 * records events, and how long each timed event took, in the log
 */
public class Agent {
	private static final String TAG = "Agent";
	/**
	 * Keyed by category/action/label; starting the same key again overwrites its start time.
	 */
	private static final HashMap<String, Long> sTimers = new HashMap<String, Long>();
	private static String sPackageName;

	public static void init(Context context) {
		sPackageName = context.getPackageName();
	}

	public static void onEvent(String category, String action, String label, String value) {
		Logger.d(TAG, sPackageName + " " + category + "/" + action + "/" + label + ": " + value);
	}

	public static void onTimerEventStart(String category, String action, String label) {
		sTimers.put(category + "/" + action + "/" + label, System.currentTimeMillis());
	}

	public static void onTimerEventEnd(String category, String action, String label) {
		Long start = sTimers.remove(category + "/" + action + "/" + label);
		// An end with no matching start logs nothing; a timer started at 1000 ms and ended at 1250
		// ms logs 250 ms.
		if(start != null) {
			onEvent(category, action, label, (System.currentTimeMillis() - start) + " ms");
		}
	}
}
