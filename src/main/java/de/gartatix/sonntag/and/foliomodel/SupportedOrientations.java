/*
 * Which screen orientations a folio may be shown in.
 */
package de.gartatix.sonntag.and.foliomodel;

public enum SupportedOrientations {
    NONE,
    PORTRAIT_ONLY,
    LANDSCAPE_ONLY,
    BOTH
}
