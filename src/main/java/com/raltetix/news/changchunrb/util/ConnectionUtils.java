/*
 * Thin wrappers that report whether the active network is connected, using either a given context
 * or the application context when no context is at hand.
 */
package com.raltetix.news.changchunrb.util;

import android.content.Context;

import com.raltetix.news.changchunrb.ReaderApplication;

/**
 * Connection checks for the live player: isOnline uses the application context.
 */
public class ConnectionUtils {

    public static boolean isOnline() {
        return NetworkStateUtils.isNetworkAvailable(ReaderApplication.applicationContext);
    }

    public static boolean isConnected(Context context) {
        return NetworkStateUtils.isNetworkAvailable(context);
    }
}
