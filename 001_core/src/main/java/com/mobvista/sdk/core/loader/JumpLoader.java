/*
 * Follows a click URL one redirect at a time until it reaches a store URL, an HTML page or other
 * content, then reports the final URL with a code for which kind it is. load runs off the main
 * thread through Loader, and start passes the URL as both user state and data.
 */
package com.mobvista.sdk.core.loader;

import com.mobvista.sdk.core.utils.SDKUtil;
import com.mobvista.sdk.framework.data.http.HttpLoader;
import com.mobvista.sdk.framework.data.loader.Loader;
import com.mobvista.sdk.framework.data.loader.OnLoaderListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;

/**
 * follows a click URL's redirects to the store, a web page or a file
 */
public class JumpLoader extends Loader {
	public static final int CODE_MARKET = 1;
	public static final int CODE_BROWSER = 2;
	public static final int CODE_FILE = 3;
	private static final int MAX_JUMPS = 10;

	public void start(String url, OnLoaderListener listener) {
		start(url, url, listener);
	}

	@Override
	protected Object load(Object data) throws Exception {
		String url = (String)data;
		// At most 10 requests; the store check comes before each request, so a redirect into the
		// store ends the loop without fetching it.
		for(int i = 0; i < MAX_JUMPS; i++) {
			if(SDKUtil.isMarketUrl(url)) {
				return new JumpLoaderResult(url, CODE_MARKET);
			}
			HttpURLConnection connection = HttpLoader.open(url);
			// Following redirects by hand lets each hop be checked for a store URL.
			connection.setInstanceFollowRedirects(false);
			int code = connection.getResponseCode();
			String location = connection.getHeaderField("Location");
			String contentType = connection.getContentType();
			connection.disconnect();
			if(code >= 300 && code < 400 && location != null) {
				url = URI.create(url).resolve(location).toString();
			} else if(code >= 400) {
				throw new IOException("HTTP " + code + " at " + url);
			} else {
				// Also reached for a 3xx without a Location header; a content type such as
				// text/html; charset=utf-8 counts as a page.
				return new JumpLoaderResult(url, contentType != null && contentType.startsWith("text/html") ? CODE_BROWSER : CODE_FILE);
			}
		}
		throw new IOException("too many redirects at " + url);
	}

	public static class JumpLoaderResult {
		private final String mUrl;
		private final int mCode;

		public JumpLoaderResult(String url, int code) {
			mUrl = url;
			mCode = code;
		}

		public String getUrl() {
			return mUrl;
		}

		public int getCode() {
			return mCode;
		}
	}
}
