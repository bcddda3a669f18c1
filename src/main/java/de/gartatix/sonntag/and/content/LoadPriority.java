package de.gartatix.sonntag.and.content;

/**
 * Load ordering of content layers.
 */
public class LoadPriority {

    /**
     * The layer a view shows: the small background first, then the full foreground, then the
     * sharp viewport.
     */
    public enum ContentType {
        TILE_BACKGROUND,
        TILE_FOREGROUND,
        TILE_VIEWPORT
    }
}
