/*
 * Sends WebView console output to the app log, answers page alerts and grants database quota
 * requests. Each console message is logged at a level chosen from its message level. An alert is
 * either confirmed silently or left to WebView's own dialog, depending on a flag that is read
 * afresh on every alert.
 */
package de.gartatix.sonntag.and.web;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;

public class DpsWebChromeClient extends WebChromeClient {

    /**
     * Starts false, so until setJsAlertsEnabled(true) is called every alert is confirmed without a
     * dialog.
     */
    private boolean _jsAlertsEnabled = false;

    public DpsWebChromeClient() {
        super();
    }

    /* (non-Javadoc)
     * @see android.webkit.WebChromeClient#onConsoleMessage(android.webkit.ConsoleMessage)
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (ConsoleMessage.MessageLevel.ERROR.equals(consoleMessage.messageLevel())) {
            DpsLog.e(DpsLogCategory.WEBVIEW, "%s\n    at %s:%s", consoleMessage.message(), consoleMessage.sourceId(),
                    consoleMessage.lineNumber());
        } else if (ConsoleMessage.MessageLevel.LOG.equals(consoleMessage.messageLevel())) {
            DpsLog.i(DpsLogCategory.WEBVIEW, "%s\n    at %s:%s", consoleMessage.message(), consoleMessage.sourceId(),
                    consoleMessage.lineNumber());
        } else if (ConsoleMessage.MessageLevel.WARNING.equals(consoleMessage.messageLevel())) {
            DpsLog.w(DpsLogCategory.WEBVIEW, "%s\n    at %s:%s", consoleMessage.message(), consoleMessage.sourceId(),
                    consoleMessage.lineNumber());
        } else {
            DpsLog.d(DpsLogCategory.WEBVIEW, "%s\n    at %s:%s", consoleMessage.message(), consoleMessage.sourceId(),
                    consoleMessage.lineNumber());
        }
        // Returning true for every level marks the message as handled, so WebView does not report
        // it again itself.
        return true;
    }

    /* (non-Javadoc)
     * @see android.webkit.WebChromeClient#onJsAlert(android.webkit.WebView,
     * java.lang.String, java.lang.String, android.webkit.JsResult)
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        DpsLog.i(DpsLogCategory.JS_BRIDGE, "Message from JS: \"%s\"", message);
        if (!_jsAlertsEnabled) {
            // The result must be confirmed even when no dialog is shown, or the page's alert()
            // call would stay waiting.
            result.confirm();
            return true;
        } else {
            // False hands the alert back to WebView, which then shows its default dialog.
            return false;
        }
    }

    /* (non-Javadoc)
     * @see android.webkit.WebChromeClient#onExceededDatabaseQuota(java.lang.String,
     * java.lang.String, long, long, long, android.webkit.WebStorage.QuotaUpdater)
     */
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize,
            long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // The new quota depends only on the estimate, and quota and totalQuota are ignored: an
        // estimate of 5 MB grants 10 MB.
        long currentSize = estimatedDatabaseSize * 2; // DOUBLE whatever it
        // exceeded with.
        quotaUpdater.updateQuota(currentSize);
    }

    public void setJsAlertsEnabled(boolean jsAlertsEnabled) {
        _jsAlertsEnabled = jsAlertsEnabled;
    }

}
