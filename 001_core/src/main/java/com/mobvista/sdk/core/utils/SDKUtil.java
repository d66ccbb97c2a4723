/*
 * Android helpers for the ads: device orientation, whether an app is installed, launching an app,
 * opening store and web URLs, installing an APK and making file names from URLs. Every activity
 * they start carries FLAG_ACTIVITY_NEW_TASK.
 */
package com.mobvista.sdk.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class SDKUtil {
	public static int getDeviceOrientation(Context context) {
		return context.getResources().getConfiguration().orientation;
	}

	public static boolean checkAppExistSimple(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch(PackageManager.NameNotFoundException e) {
			// A package that is not installed gives false; flags of 0 ask for no extra package
			// data.
			return false;
		}
	}

	public static void openApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if(intent != null) {
			startActivity(context, intent);
		}
	}

	public static boolean isMarketUrl(String url) {
		return url.startsWith("market://") || url.startsWith("https://play.google.com/");
	}

	public static void gotoGooglePlay(Context context, String url) {
		view(context, url.replace("https://play.google.com/store/apps/", "market://"));
	}

	public static void openBrowserUrl(Context context, String url) {
		view(context, url);
	}

	/**
	 * a file name that stays the same for the same URL
	 */
	public static String getFileNameFromUrl(String url) {
		// The hex of the string's hash: "a" hashes to 97, giving 61, and negative hashes print as
		// eight hex digits.
		return Integer.toHexString(url.hashCode());
	}

	public static void installAPK(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(context, intent);
	}

	private static void view(Context context, String url) {
		startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	private static void startActivity(Context context, Intent intent) {
		// NEW_TASK lets a context that is not an activity, such as the application context, start
		// the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
