package com.mobvista.sdk.core;

import android.os.Environment;

public class Const {
	/**
	 * the ad server's address, set by the app as it sets SDKControl.APP_ID
	 */
	public static String AD_SERVER = "http://YOUR_AD_SERVER";

	public static class FOLDER {
		private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/ad_sdk/";
		public static final String DOWNLOAD_FOLDER = ROOT + "download/";
		public static final String IMAGE_FOLDER = ROOT + "image/";
	}
}
