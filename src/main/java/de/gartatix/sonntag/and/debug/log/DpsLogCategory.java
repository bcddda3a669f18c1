package de.gartatix.sonntag.and.debug.log;

/**
 * Log categories; each becomes the Android log tag "Dps" + its name.
 */
public enum DpsLogCategory {
    ACTIVITY,
    ANALYTICS,
    AUTHENTICATION,
    CONTENT,
    DATABASE,
    FOLIO_CONTROLLER,
    FOLIO_VIEW,
    FOLIO_VIEWMODEL,
    HTML,
    JS_BRIDGE,
    LIBRARY,
    WEBVIEW
}
