package com.mobvista.sdk.core;

/**
 * the SDK's cache in memory; the ads themselves are kept by SDKDBHelper
 */
public class SDKCache {
}
