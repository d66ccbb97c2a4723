/*
 * Converts dip to pixels with the density stored by init, which stays 1 until init runs.
 */
package com.mobvista.sdk.framework.utils;

import android.content.Context;

public class ViewUtil {
	private static float sDensity = 1;

	public static void init(Context context) {
		sDensity = context.getResources().getDisplayMetrics().density;
	}

	public static int dip2px(int dip) {
		return (int)(dip * sDensity + 0.5f);
	}
}
