package de.gartatix.sonntag.and.webview;

/**
 * Indicates for which View a last gesture was intended.
 */
public enum GestureTarget {
    /**
     * WebView is the target
     */
    WEBVIEW,
    /**
     * The last gesture was central, which means between paging and inner views
     * scrolling
     */
    CENTRAL,
    /**
     * No gesture received so far
     */
    UNKNOWN,
}
