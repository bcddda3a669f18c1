package de.gartatix.sonntag.and.webview;

import android.content.Context;
import android.webkit.WebView;

import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.jsapi.ReadingApiMediator;
import de.gartatix.sonntag.and.web.DpsWebChromeClient;
import de.gartatix.sonntag.and.web.WebViewUtils;

import javax.inject.Inject;

/**
 * The base of the reader's web views: the viewer's settings, the clients that handle links,
 * bridge scripts, console and alerts, the bridge object that the scripts report touches and new
 * windows to, and for trusted content the reading JavaScript API. Subclasses say what to load and
 * react when the page has finished.
 */
public abstract class DpsAbstractWebView extends WebView {
    /**
     * The name of the viewer's bridge object in the page (window.dpsWebViewBridge), called by the
     * bridge scripts in assets/webview.
     */
    static final String JAVASCRIPT_INTERFACE_NAME = "dpsWebViewBridge";
    /**
     * The name of the reading JavaScript API in a trusted page: the page's bridge calls
     * window.readingApiBridge.out(json).
     */
    static final String JAVASCRIPT_API_NAME = "readingApiBridge";

    @Inject
    WebViewUtils _webViewUtils;

    private final JavascriptEventToViewerGesture _javascriptEventHandler = new JavascriptEventToViewerGesture();
    private final DpsWebViewGestureListener _gestureListener;
    private boolean _loadStarted = false;
    private ReadingApiMediator _readingApiMediator = null;

    /**
     * @param overlayId the id of the overlay the view shows, or null for an article page
     * @param trusted whether the page gets the reading JavaScript API
     */
    protected DpsAbstractWebView(Context context, String overlayId, boolean trusted) {
        super(context);
        MainApplication.getApplication().getApplicationGraph().inject(this);

        _webViewUtils.applyViewerConfig(this);
        // Folio content is read from files.
        getSettings().setAllowFileAccess(true);
        setWebViewClient(new DpsWebViewClient());
        setWebChromeClient(new DpsWebChromeClient());
        addJavascriptInterface(new DpsWebViewJavascriptInterface(_javascriptEventHandler, overlayId),
                JAVASCRIPT_INTERFACE_NAME);
        if (trusted) {
            _readingApiMediator = new ReadingApiMediator(this);
            addJavascriptInterface(_readingApiMediator, JAVASCRIPT_API_NAME);
        }
        _gestureListener = new DpsWebViewGestureListener(this);
    }

    /**
     * The listener that the reader's gesture routing asks when this view is under the finger.
     */
    public DpsWebViewGestureListener getGestureListener() {
        return _gestureListener;
    }

    /**
     * Loads the content unless a load has started already; true when this call started it.
     */
    public boolean loadContent() {
        if (_loadStarted) {
            return false;
        }
        _loadStarted = true;
        loadUrl(getContentUrl());
        return true;
    }

    /**
     * Whether the view takes the gestures on it: true unless the page said that its last touch
     * hit no element that takes touches.
     */
    public boolean isUserInteractionEnabled() {
        return _javascriptEventHandler.getGestureTarget() != GestureTarget.CENTRAL;
    }

    /**
     * The view leaves the window when its article is replaced or the reading screen goes away:
     * the reading API stops updating its page.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (_readingApiMediator != null) {
            _readingApiMediator.deactivateServices();
        }
    }

    /**
     * The URL that loadContent loads.
     */
    protected abstract String getContentUrl();

    /**
     * Called by DpsWebViewClient once the page has finished loading and the bridge scripts are in.
     */
    public abstract void onPageFinished();
}
