package de.gartatix.sonntag.and.content.overlays.web;

import android.content.Context;
import android.view.View;

import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.analytics.overlays.OverlayTracker;
import de.gartatix.sonntag.and.content.overlays.IOverlayView;
import de.gartatix.sonntag.and.foliomodel.WebviewOverlay;
import de.gartatix.sonntag.and.foliomodel.parser.OverlayType;
import de.gartatix.sonntag.and.webview.DpsAbstractWebView;

/**
 * A web overlay of an article. It loads its URL on loadContent (a tap on it, see
 * DpsWebViewGestureListener) and stays invisible until the page has finished. Overlay pages do
 * not get the reading JavaScript API.
 */
public class WebOverlayView extends DpsAbstractWebView implements IOverlayView {
    private final WebviewOverlay _overlay;
    private final OverlayTracker _tracker;

    public WebOverlayView(Context context, WebviewOverlay overlay) {
        super(context, overlay.id, false);
        _overlay = overlay;
        _tracker = new OverlayTracker(overlay.id, OverlayType.WEBVIEW);
        MainApplication.getApplication().getApplicationGraph().inject(_tracker);
        setVisibility(View.INVISIBLE);
    }

    @Override
    public WebviewOverlay getData() {
        return _overlay;
    }

    public WebviewOverlay getFolioOverlay() {
        return _overlay;
    }

    /**
     * Tracks the start of this overlay.
     */
    public OverlayTracker getTracker() {
        return _tracker;
    }

    @Override
    protected String getContentUrl() {
        return _overlay.uri.toString();
    }

    @Override
    public void onPageFinished() {
        setVisibility(View.VISIBLE);
    }
}
