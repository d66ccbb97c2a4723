/*
 * Callbacks telling the app whether an ad loaded or failed.
 */
package com.mobvista.sdk.core;

public interface IAdListener {
	void onAdLoaded();

	void onAdFailToLoad();
}
