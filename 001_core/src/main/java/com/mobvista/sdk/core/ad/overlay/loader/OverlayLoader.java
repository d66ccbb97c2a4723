/*
 * Fetches an overlay ad's images through AdDataLoader's shared work, adding nothing.
 */
package com.mobvista.sdk.core.ad.overlay.loader;

import com.mobvista.sdk.core.loader.AdDataLoader;

public class OverlayLoader extends AdDataLoader {
}
