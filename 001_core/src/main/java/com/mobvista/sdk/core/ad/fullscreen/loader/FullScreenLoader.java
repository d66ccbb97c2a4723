/*
 * Fetches a full screen ad's images through AdDataLoader's shared work, adding nothing.
 */
package com.mobvista.sdk.core.ad.fullscreen.loader;

import com.mobvista.sdk.core.loader.AdDataLoader;

public class FullScreenLoader extends AdDataLoader {
}
