package de.gartatix.sonntag.and.analytics.overlays;

import de.gartatix.sonntag.and.analytics.TrackerService;
import de.gartatix.sonntag.and.foliomodel.parser.OverlayType;

import javax.inject.Inject;

/**
 * Tracks the start of one overlay. Made with new, then filled with graph.inject(tracker).
 */
public class OverlayTracker {
    @Inject
    TrackerService _trackerService;

    private final String _overlayId;
    private final OverlayType _overlayType;
    private boolean _started = false;

    public OverlayTracker(String overlayId, OverlayType type) {
        _overlayId = overlayId;
        _overlayType = type;
    }

    /**
     * Sends the overlay-start event the first time, and again only when forced.
     */
    public void trackStart(boolean force) {
        if (!_started || force) {
            _started = true;
            _trackerService.trackOverlayStart(_overlayId, _overlayType);
        }
    }
}
