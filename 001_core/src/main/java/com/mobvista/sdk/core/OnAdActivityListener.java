/*
 * Lets a controller fill the ad activity once it loads and hear of its destruction.
 */
package com.mobvista.sdk.core;

import android.app.Activity;

public interface OnAdActivityListener {
	void onActivityLoad(Activity activity);

	void onActivityDestroy();
}
