/*
 * Runs one GET per start on Loader's thread and relays Loader's callbacks to an
 * OnHttpLoaderListener, tagged with the request code. load reads the whole body as UTF-8 and
 * passes it to parse, which subclasses override to build and store their result. The static open
 * and download are used by other loaders directly. start sets the code and listener before Loader
 * begins, because Loader fires the start callback at once.
 */
package com.mobvista.sdk.framework.data.http;

import com.mobvista.sdk.framework.data.loader.Loader;
import com.mobvista.sdk.framework.data.loader.OnLoaderListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * one GET request off the main thread; the listener hears of it by request code
 */
public class HttpLoader extends Loader {
	/**
	 * Allows 15 seconds both for connecting and for reading.
	 */
	private static final int TIMEOUT = 15000;
	private int mReqCode;
	private OnHttpLoaderListener mHttpListener;

	/**
	 * Adapts Loader's object-based callbacks; each one checks for a null listener, so a request
	 * may run without one.
	 */
	private final OnLoaderListener mLoaderListener = new OnLoaderListener() {

		@Override
		public void OnLoadStart(Object userState) {
			if(mHttpListener != null) {
				mHttpListener.OnLoadStart(mReqCode);
			}
		}

		@Override
		public void OnLoadProcess(int offset, Object userState) {
		}

		@Override
		public void OnLoadFinish(Object userState) {
			if(mHttpListener != null) {
				// Loader.finish passes the load result in this argument, so it reaches the
				// listener as the result.
				mHttpListener.OnLoadFinish(mReqCode, userState);
			}
		}

		@Override
		public void OnLoadError(Object userState, String message) {
			if(mHttpListener != null) {
				mHttpListener.OnLoadError(mReqCode, message);
			}
		}

		@Override
		public void OnLoadCanceled(Object userState) {
			if(mHttpListener != null) {
				mHttpListener.OnLoadCanceled(mReqCode);
			}
		}
	};

	public void start(int reqCode, String url, OnHttpLoaderListener listener) {
		mReqCode = reqCode;
		mHttpListener = listener;
		// Resolves to Loader.start, with the boxed request code as user state and the URL as data.
		start(reqCode, url, mLoaderListener);
	}

	public void setListener(OnHttpLoaderListener listener) {
		mHttpListener = listener;
	}

	public void stop(int reqCode) {
		// Stops the current run whatever code is given, and the listener hears OnLoadCanceled.
		stop();
	}

	@Override
	protected Object load(Object url) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try(InputStream in = open((String)url).getInputStream()) {
			copy(in, body);
		}
		// Runs off the main thread, so parse may block or write to the database.
		return parse(body.toString("UTF-8"));
	}

	/**
	 * the answer's body as the listener gets it
	 */
	protected Object parse(String body) throws Exception {
		return body;
	}

	public static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	public static void download(String url, File file) throws IOException {
		// Creates the target folder first so that the FileOutputStream can open.
		file.getParentFile().mkdirs();
		try(InputStream in = open(url).getInputStream(); OutputStream out = new FileOutputStream(file)) {
			copy(in, out);
		} catch(IOException e) {
			// The streams are already closed here, so the partial file is deleted before the error
			// is rethrown.
			file.delete();
			throw e;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		// read returns -1 at the end of the stream, which ends the loop.
		for(int count; (count = in.read(buffer)) > 0;) {
			out.write(buffer, 0, count);
		}
	}
}
