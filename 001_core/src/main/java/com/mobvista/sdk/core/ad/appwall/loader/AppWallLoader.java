/*
 * Fetches an app wall ad's images through AdDataLoader's shared work, adding nothing.
 */
package com.mobvista.sdk.core.ad.appwall.loader;

import com.mobvista.sdk.core.loader.AdDataLoader;

public class AppWallLoader extends AdDataLoader {
}
