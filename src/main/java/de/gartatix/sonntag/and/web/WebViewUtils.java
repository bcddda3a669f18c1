/*
 * Prepares a WebView for viewer content by turning on DOM storage, databases and JavaScript.
 * Remote debugging of web contents is enabled only for debuggable builds on KitKat or newer.
 */
package de.gartatix.sonntag.and.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class WebViewUtils {

    @Inject
    public WebViewUtils() {
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public void applyViewerConfig(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // Keep the rest only for API < 19.
            // getDir creates the private directory if it is missing, and its path becomes
            // WebView's database location.
            File dir = webView.getContext().getDir("webdb", Context.MODE_PRIVATE);
            webSettings.setDatabasePath(dir.getPath());
        }
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        // setWebContentsDebuggingEnabled exists only from API 19, hence the version check next to
        // FLAG_DEBUGGABLE. The setting is static, so it affects every WebView in the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }
}
