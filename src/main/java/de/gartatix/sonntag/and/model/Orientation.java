/*
 * The two ways the screen can stand, portrait or landscape.
 */
package de.gartatix.sonntag.and.model;

public enum Orientation {
    PORTRAIT,
    LANDSCAPE
}
