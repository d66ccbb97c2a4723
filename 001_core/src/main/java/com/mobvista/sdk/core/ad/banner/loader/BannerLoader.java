/*
 * Fetches a banner ad's images through AdDataLoader's shared work, adding nothing.
 */
package com.mobvista.sdk.core.ad.banner.loader;

import com.mobvista.sdk.core.loader.AdDataLoader;

public class BannerLoader extends AdDataLoader {
}
