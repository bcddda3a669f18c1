package de.gartatix.sonntag.and.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.jsapi.LibraryApiMediator;
import de.gartatix.sonntag.and.utils.AssetUtils;
import de.gartatix.sonntag.and.web.DpsWebChromeClient;
import de.gartatix.sonntag.and.web.WebViewUtils;

import javax.inject.Inject;

/**
 * The entitlement banner above the library grid: a web view of the banner page in the assets,
 * talking to the app through a LibraryApiMediator.
 */
public class EntitlementBannerView extends WebView {
    /** The name under which the page finds the mediator's out(json). */
    static final String BRIDGE_INTERFACE_NAME = "libraryApiBridge";
    static final String BANNER_URL = "file:///android_asset/" + AssetUtils.BANNER_PAGE;

    @Inject WebViewUtils _webViewUtils;

    private final LibraryApiMediator _mediator;

    public EntitlementBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _webViewUtils.applyViewerConfig(this);
        setWebChromeClient(new DpsWebChromeClient());
        _mediator = new LibraryApiMediator(this);
        addJavascriptInterface(_mediator, BRIDGE_INTERFACE_NAME);
        loadUrl(BANNER_URL);
    }

    /**
     * Called when the library screen goes away: the library API stops updating the page.
     */
    @Override
    public void destroy() {
        _mediator.deactivateServices();
        super.destroy();
    }
}
