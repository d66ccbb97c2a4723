/*
 * Hears a Loader's start, progress, finish, error and cancellation; Loader.finish passes its
 * result as the finish argument.
 */
package com.mobvista.sdk.framework.data.loader;

public interface OnLoaderListener {
	void OnLoadStart(Object userState);

	void OnLoadProcess(int offset, Object userState);

	void OnLoadFinish(Object userState);

	void OnLoadError(Object userState, String message);

	void OnLoadCanceled(Object userState);
}
