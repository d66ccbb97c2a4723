package com.mobvista.sdk.framework.data.loader;

import android.os.Handler;
import android.os.Looper;

/**
 * runs load() off the main thread and tells the listener on the main thread
 */
public abstract class Loader {
	private OnLoaderListener mListener;
	private Object mUserState;
	private Thread mThread;

	public void start(Object userState, final Object data, OnLoaderListener listener) {
		mUserState = userState;
		mListener = listener;
		if(mListener != null) {
			mListener.OnLoadStart(userState);
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		mThread = new Thread() {
			@Override
			public void run() {
				Object result;
				try {
					result = load(data);
				} catch(Exception e) {
					result = e;
				}
				final Object answer = result;
				handler.post(() -> finish(this, answer));
			}
		};
		mThread.start();
	}

	private void finish(Thread thread, Object result) {
		// a stopped or restarted run tells nothing
		if(thread != mThread) {
			return;
		}
		mThread = null;
		if(mListener == null) {
			return;
		}
		if(result instanceof Exception) {
			mListener.OnLoadError(mUserState, String.valueOf(((Exception)result).getMessage()));
		} else {
			mListener.OnLoadFinish(result);
		}
	}

	public void stop() {
		if(mThread != null) {
			mThread = null;
			if(mListener != null) {
				mListener.OnLoadCanceled(mUserState);
			}
		}
	}

	/**
	 * whether nothing is loading
	 */
	public boolean isStop() {
		return mThread == null;
	}

	public void setListener(OnLoaderListener listener) {
		mListener = listener;
	}

	/**
	 * the work, off the main thread; its result goes to OnLoadFinish
	 */
	protected abstract Object load(Object data) throws Exception;
}
