/*
 * Sends a GET to a notice URL with request code 0; the listener may be null.
 */
package com.mobvista.sdk.core.loader;

import com.mobvista.sdk.framework.data.http.HttpLoader;
import com.mobvista.sdk.framework.data.http.OnHttpLoaderListener;

public class NoticeServerLoader extends HttpLoader {
	public void start(String url, OnHttpLoaderListener listener) {
		start(0, url, listener);
	}
}
