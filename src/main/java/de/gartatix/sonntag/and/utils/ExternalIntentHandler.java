package de.gartatix.sonntag.and.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.gartatix.sonntag.and.analytics.TrackerService;
import de.gartatix.sonntag.and.analytics.UrlDestination;
import de.gartatix.sonntag.and.foliomodel.parser.OverlayType;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Opens links in other apps.
 */
@Singleton
public class ExternalIntentHandler {
    private final Context _context;
    private final TrackerService _trackerService;

    @Inject
    public ExternalIntentHandler(Context context, TrackerService trackerService) {
        _context = context;
        _trackerService = trackerService;
    }

    /**
     * Whether an installed activity views the URI.
     */
    public boolean canHandleUri(Uri uri) {
        return viewIntent(uri).resolveActivity(_context.getPackageManager()) != null;
    }

    /**
     * Starts the activity that views the URI and tracks the click as one to an outside app, from
     * the given overlay. Returns false, and does nothing, when no activity views it.
     */
    public boolean handleUriWithAnalytics(Uri uri, String overlayId, OverlayType overlayType) {
        if (!canHandleUri(uri)) {
            return false;
        }
        _context.startActivity(viewIntent(uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        _trackerService.trackURLClicks(uri.toString(), UrlDestination.EXTERNAL_APP, overlayId, overlayType);
        return true;
    }

    private static Intent viewIntent(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
