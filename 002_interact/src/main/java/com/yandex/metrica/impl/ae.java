package com.yandex.metrica.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the device's active connection.
 */
public class ae {
    public static a d(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null ? new a(info.getTypeName()) : null;
    }

    public static class a {
        public final String b;

        a(String networkType) {
            this.b = networkType;
        }
    }
}
