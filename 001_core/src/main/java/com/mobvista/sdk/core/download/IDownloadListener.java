/*
 * Hears a download's progress, its finished file path, an error code or its cancellation.
 */
package com.mobvista.sdk.core.download;

public interface IDownloadListener {
	void OnProgress(String key, String url, int progress);

	void OnFinish(String key, String url, String filePath);

	void OnError(int code, String key, String url);

	void OnCancel(String key, String url);
}
