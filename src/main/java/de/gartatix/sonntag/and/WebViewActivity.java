/*
 * Opens the launching intent's data URI in a WebView that fills the activity. WebViewUtils
 * configures the view, and InAppBrowserClient handles its navigation.
 */
package de.gartatix.sonntag.and;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import de.gartatix.sonntag.and.web.WebViewUtils;
import de.gartatix.sonntag.and.webview.InAppBrowserClient;

import javax.inject.Inject;

/**
 * The in-app browser: a web view of the intent's data URI, following its links itself.
 */
public class WebViewActivity extends Activity {

    @Inject
    WebViewUtils _webViewUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before _webViewUtils is used below.
        MainApplication.getApplication().getApplicationGraph().inject(this);

        final WebView webView = new WebView(this);
        _webViewUtils.applyViewerConfig(webView);
        webView.getSettings().setAllowFileAccess(true);
        // The client is set before loadUrl, so the first load already goes through it.
        webView.setWebViewClient(new InAppBrowserClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getDataString());
    }
}
