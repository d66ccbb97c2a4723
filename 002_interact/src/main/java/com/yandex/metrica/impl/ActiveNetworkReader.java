/*
 * Fetches the active network from ConnectivityManager and keeps only its type name.
 */
package com.yandex.metrica.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the device's active connection.
 */
public class ActiveNetworkReader {
    public static ActiveNetwork read(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Gives null when the device has no active network, so callers must check for it.
        return info != null ? new ActiveNetwork(info.getTypeName()) : null;
    }

    public static class ActiveNetwork {
        public final String typeName;

        ActiveNetwork(String typeName) {
            this.typeName = typeName;
        }
    }
}
