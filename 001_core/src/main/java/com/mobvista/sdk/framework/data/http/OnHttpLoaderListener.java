/*
 * Hears an HTTP load's start, result, error message or cancellation, each tagged with its request
 * code.
 */
package com.mobvista.sdk.framework.data.http;

public interface OnHttpLoaderListener {
	void OnLoadStart(int reqCode);

	void OnLoadFinish(int reqCode, Object result);

	void OnLoadError(int reqCode, String message);

	void OnLoadCanceled(int reqCode);
}
