/*
 * Kinds of overlay; a web view is the only kind listed.
 */
package de.gartatix.sonntag.and.foliomodel.parser;

public enum OverlayType {
    WEBVIEW
}
