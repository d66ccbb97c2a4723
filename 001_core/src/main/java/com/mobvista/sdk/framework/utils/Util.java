/*
 * Tells whether a string is null or has no characters, or the reverse.
 */
package com.mobvista.sdk.framework.utils;

public class Util {
	public static boolean isNullOrEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNotNullOrEmpty(String text) {
		return !isNullOrEmpty(text);
	}
}
