/*
 * Downloads a URL to a file on a new thread and reports the outcome to the listener on the main
 * thread.
 */
package com.mobvista.sdk.core.download;

import android.os.Handler;
import android.os.Looper;

import com.mobvista.sdk.core.Const;
import com.mobvista.sdk.core.utils.SDKUtil;
import com.mobvista.sdk.framework.data.http.HttpLoader;

import java.io.File;
import java.io.IOException;

public class DownloadManager {
	public static final int ERROR_NETWORK = 1;

	/**
	 * downloads url into the download folder under the key's file name
	 */
	public void startDownload(final String key, final String url, final IDownloadListener listener) {
		// The file name comes from the key's hash, not the URL, so the same key maps to the same
		// file.
		final File file = new File(Const.FOLDER.DOWNLOAD_FOLDER + SDKUtil.getFileNameFromUrl(key));
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				HttpLoader.download(url, file);
				// On success the listener hears progress 100 and then the finished path, with no
				// earlier progress.
				handler.post(() -> {
					listener.OnProgress(key, url, 100);
					listener.OnFinish(key, url, file.getPath());
				});
			} catch(IOException e) {
				// Any IOException is reported as ERROR_NETWORK; download has already deleted the
				// partial file.
				handler.post(() -> listener.OnError(ERROR_NETWORK, key, url));
			}
		}).start();
	}
}
