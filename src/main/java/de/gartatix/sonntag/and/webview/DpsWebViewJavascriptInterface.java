/*
 * Object exposed to page JavaScript, which opens URLs the page asks to show in a new window. It
 * also forwards touch events and scroll queries to a JavascriptEventHandler. openInNewWindow picks
 * a route by URI: navto and goto go to NavigationController on the UI thread, file and http URIs
 * go to it directly, and anything else goes to ExternalIntentHandler.
 */
package de.gartatix.sonntag.and.webview;

import android.net.Uri;

import com.google.common.base.Strings;

import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.foliomodel.parser.OverlayType;
import de.gartatix.sonntag.and.folioview.controller.NavigationController;
import de.gartatix.sonntag.and.utils.ExternalIntentHandler;
import de.gartatix.sonntag.and.utils.UriUtils;
import de.gartatix.sonntag.and.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

public class DpsWebViewJavascriptInterface {

    @Inject
    NavigationController _navigationController;
    @Inject
    ExternalIntentHandler _externalIntentHandler;
    @Inject
    ThreadUtils _threadUtils;

    private JavascriptEventHandler _handler;
    private String _webOverlayId;

    public DpsWebViewJavascriptInterface(JavascriptEventHandler handler, String webOverlayId) {
        super();

        // Injection runs before the handler is checked. Only the handler is required; webOverlayId
        // may be null and is passed only to handleUriWithAnalytics.
        MainApplication.getApplication().getApplicationGraph().inject(this);

        if (handler == null) {
            throw new IllegalArgumentException("Handler cannot be null.");
        }
        _handler = handler;
        _webOverlayId = webOverlayId;
    }

    @android.webkit.JavascriptInterface
    public void openInNewWindow(String url) {
        // Null or empty URLs are ignored and not logged.
        if (!Strings.isNullOrEmpty(url)) {
            DpsLog.d(DpsLogCategory.WEBVIEW, "Attempt open in new window: %s", url);

            final Uri uri = Uri.parse(url);

            if ("navto".equalsIgnoreCase(uri.getScheme())) {
                // JavascriptInterface methods are called on a WebView background thread, so navto
                // and goto handling is posted to the UI thread.
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _navigationController.handleNavToUri(uri);
                    }
                });
            } else if ("goto".equalsIgnoreCase(uri.getScheme())) {
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _navigationController.handleGoToUri(uri);
                    }
                });
            } else if (UriUtils.isFileUri(uri) || UriUtils.isHttpUri(uri)) {
                // File and http URIs are not posted; handleUri runs on the calling bridge thread.
                _navigationController.handleUri(uri, true);
            } else if (!_externalIntentHandler.handleUriWithAnalytics(uri, _webOverlayId, OverlayType.WEBVIEW)) {
                DpsLog.e(DpsLogCategory.WEBVIEW, "No available activity for %s", url);
            }
        }
    }

    @android.webkit.JavascriptInterface
    public void jsEvent(String type, int x, int y, int clientRectWidth, int clientRectHeight, boolean consumed) {
        DpsLog.d(DpsLogCategory.JS_BRIDGE, "received event! Type: [%s], Position: [%d, %d], consumed: %s", type, x, y,
                consumed);
        // The event is passed on unchanged on the bridge thread, not the UI thread.
        _handler.onJSEvent(type, x, y, clientRectWidth, clientRectHeight, consumed);
    }

    @android.webkit.JavascriptInterface
    public boolean api15CanScroll(int x, int y, int deltaX, int deltaY) {
        // The page's JavaScript waits for this return value, so the handler's canScroll answer
        // arrives synchronously.
        return _handler.canScroll(x, y, deltaX, deltaY);
    }
}
