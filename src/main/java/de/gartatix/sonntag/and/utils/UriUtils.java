package de.gartatix.sonntag.and.utils;

import android.net.Uri;

import java.io.File;

/**
 * Tells what a link points at.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * Whether the link can be followed now: an http(s) link needs the network, a file link needs
     * its file; links of any other scheme (navto, goto, mailto, ...) are left to their handlers.
     */
    public static boolean isResolvableUri(Uri uri, NetworkUtils networkUtils) {
        if (isHttpUri(uri)) {
            return networkUtils.isOnline();
        }
        if (isFileUri(uri)) {
            return new File(uri.getPath()).exists();
        }
        return true;
    }

    public static boolean isHttpUri(Uri uri) {
        return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isFileUri(Uri uri) {
        return "file".equalsIgnoreCase(uri.getScheme());
    }
}
