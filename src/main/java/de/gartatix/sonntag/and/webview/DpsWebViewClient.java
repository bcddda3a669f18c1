/*
 * Decides how URLs in the app's WebViews are handled and loads helper scripts into each page.
 * Navigation first checks the URI with UriUtils, then sends navto and goto schemes to
 * NavigationController and lets other URLs load normally. One bridge script is injected when a
 * page starts, and three asset scripts follow when it finishes, before the hosting
 * DpsAbstractWebView is notified. The constructor pulls its fields from the application graph, so
 * that graph must exist before a client is created.
 */
package de.gartatix.sonntag.and.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;
import com.google.common.io.Closer;

import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.folioview.controller.NavigationController;
import de.gartatix.sonntag.and.utils.NetworkUtils;
import de.gartatix.sonntag.and.utils.UriUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.inject.Inject;

public class DpsWebViewClient extends WebViewClient {

    @Inject
    NetworkUtils _networkUtils;
    @Inject
    NavigationController _navigationController;

    public DpsWebViewClient() {
        super();
        MainApplication.getAppContext().getApplicationGraph().inject(this);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        final Uri uri = Uri.parse(url);
        // Because this check comes first, a URI that UriUtils rejects is swallowed whatever its
        // scheme: the method returns true, and nothing loads or navigates.
        if (!UriUtils.isResolvableUri(uri, _networkUtils)) {
            DpsLog.d(DpsLogCategory.WEBVIEW, "shouldOverrideUrlLoading TRUE for: %s", url);
        } else if ("navto".equalsIgnoreCase(uri.getScheme())) {
            _navigationController.handleNavToUri(uri);
        } else if ("goto".equalsIgnoreCase(uri.getScheme())) {
            _navigationController.handleGoToUri(uri);
        } else
        {   DpsLog.d(DpsLogCategory.WEBVIEW, "shouldOverrideUrlLoading FALSE for: %s", url);
            // This is the only branch that returns false, which lets the WebView load the URL
            // itself.
            return false;
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        DpsLog.e(DpsLogCategory.WEBVIEW, "Received Error [\"%d: %s\"] for url: %s", errorCode, description, failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // about:blank is skipped here and in onPageFinished, so blank loads get no scripts.
        if (!url.equals("about:blank")) {
            DpsLog.d(DpsLogCategory.WEBVIEW, "onPageStarted for url: %s", url);
            String script = readFile(view, "webview/adobe_event_bridge_early.js");
            injectJavascript(view, script);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        DpsLog.d(DpsLogCategory.WEBVIEW, "onPageFinished for url: %s", url);
        // The view must be a DpsAbstractWebView, because it is cast to one after the scripts are
        // injected.
        if (!url.equals("about:blank")) {
            String script = readFile(view, "webview/adobe_event_bridge.js");
            // The placeholder text in the asset is replaced by the literal true or false, and it
            // is true only below API 16.
            injectJavascript(view, script.replace("VALUE_FROM_JAVA__IS_API_15",
                    Boolean.toString(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)));

            script = readFile(view, "webview/adobedps_walk_dom_elements.js");
            injectJavascript(view, script);

            script = readFile(view, "webview/adobedps_new_windows.js");
            injectJavascript(view, script);

            ((DpsAbstractWebView) view).onPageFinished();
        }
    }

    @SuppressLint("NewApi")
    private void injectJavascript(WebView view, String script) {
        // Before KitKat, loading a javascript: URL is how the script runs and its result is not
        // available. From KitKat, evaluateJavascript runs it with no result callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.loadUrl("javascript:" + script);
        } else {
            view.evaluateJavascript(script, null);
        }
    }

    /**
     * Reads a whole asset as UTF-8 text. On an IOException it logs the error and returns null.
     * Closer closes the stream on every path, and errors while closing are ignored.
     */
    private String readFile(WebView view, String path) {
        final Closer closer = Closer.create();
        String assetAsString = null;
        try {
            InputStream inputStream = closer.register(view.getContext().getAssets().open(path));
            assetAsString = CharStreams.toString(new InputStreamReader(inputStream, Charsets.UTF_8));
        } catch (IOException e) {
            DpsLog.e(DpsLogCategory.WEBVIEW, e, "Cannot read %s", path);
        } finally {
            try {
                closer.close();
            } catch (IOException ignored) {}
        }
        return assetAsString;
    }

}
