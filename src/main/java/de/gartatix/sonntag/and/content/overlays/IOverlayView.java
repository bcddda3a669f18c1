package de.gartatix.sonntag.and.content.overlays;

import de.gartatix.sonntag.and.foliomodel.WebviewOverlay;

/**
 * A view that shows one overlay of an article.
 */
public interface IOverlayView {

    /**
     * The overlay this view shows.
     */
    WebviewOverlay getData();
}
