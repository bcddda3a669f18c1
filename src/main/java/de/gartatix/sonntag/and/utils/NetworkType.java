package de.gartatix.sonntag.and.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of a network as the pages see it.
 */
public enum NetworkType {
    UNKNOWN,
    WIFI,
    MOBILE;

    /**
     * WIFI or MOBILE by the network's type; any other type, or a null network, is UNKNOWN.
     */
    public static NetworkType getNetworkType(NetworkInfo networkInfo) {
        if (networkInfo == null) {
            return UNKNOWN;
        }
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return MOBILE;
            default:
                return UNKNOWN;
        }
    }
}
