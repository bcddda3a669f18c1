package de.gartatix.sonntag.and.analytics;

/**
 * Where a clicked URL was opened.
 */
public enum UrlDestination {
    IN_WEB_VIEWER,
    EXTERNAL_APP
}
