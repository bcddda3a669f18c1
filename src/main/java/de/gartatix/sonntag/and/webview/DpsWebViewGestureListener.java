/*
 * Gesture callbacks for one DpsAbstractWebView. They start tracking on a down event, load content
 * on a confirmed tap while the view is hidden, and pass scroll vectors through unchanged. The
 * constructor is package-private and injects TrackerService from the application graph.
 */
package de.gartatix.sonntag.and.webview;

import android.view.MotionEvent;
import android.view.View;

import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.analytics.TrackerService;
import de.gartatix.sonntag.and.analytics.UrlDestination;
import de.gartatix.sonntag.and.content.overlays.web.WebOverlayView;
import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.foliomodel.WebviewOverlay;
import de.gartatix.sonntag.and.foliomodel.parser.OverlayType;
import de.gartatix.sonntag.and.folioview.gesture.OnGestureListener;
import de.gartatix.sonntag.and.utils.UriUtils;

import javax.inject.Inject;

public class DpsWebViewGestureListener extends OnGestureListener.SimpleOnGestureListener {

    private final DpsAbstractWebView _dpsWebView;

    @Inject
    TrackerService _trackerService;

    DpsWebViewGestureListener(DpsAbstractWebView dpsWebView) {
        super();
        _dpsWebView = dpsWebView;
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Only a WebOverlayView has a tracker, and trackStart(false) runs on every down event,
        // whether the view is visible or not.
        if (_dpsWebView instanceof WebOverlayView) {
            ((WebOverlayView) _dpsWebView).getTracker().trackStart(false);
        }
        // A hidden view always returns true, while a visible one returns true only when user
        // interaction is enabled.
        return _dpsWebView.getVisibility() != View.VISIBLE ? true : _dpsWebView.isUserInteractionEnabled();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Make sure, webview content is loaded in onSingleTapConfirmed gesture
        // because view is only visible, if content has been loaded completely.
        if (_dpsWebView.getVisibility() != View.VISIBLE) {
            // A click is tracked only when loadContent returns true, the view is a WebOverlayView
            // and the overlay URI passes isHttpUri.
            if (_dpsWebView.loadContent() && _dpsWebView instanceof WebOverlayView) {
                WebviewOverlay folioOverlay = ((WebOverlayView) _dpsWebView).getFolioOverlay();
                if (UriUtils.isHttpUri(folioOverlay.uri)) {
                    _trackerService.trackURLClicks(folioOverlay.uri.toString(), UrlDestination.IN_WEB_VIEWER,
                            folioOverlay.id, OverlayType.WEBVIEW);

                }
            }
            // Whenever the view was hidden the tap returns true, even if loadContent failed. On a
            // visible view it returns false.
            return true;
        }
        return false;
    }

    @Override
    public OnGestureListener.Vector2D allowScroll(OnGestureListener.Vector2D vector2D) {
        DpsLog.d(DpsLogCategory.WEBVIEW, "WebOverlayView allowScroll [%d, %d]", vector2D.x, vector2D.y);
        // The vector comes back unchanged, so scrolling is allowed in both directions.
        return vector2D;
    }
}
