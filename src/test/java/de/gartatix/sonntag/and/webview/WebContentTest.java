/*
 * Exercises the WebOverlayView used for web overlays: its WebViewClient's link handling, its tap
 * gesture, the scripts it evaluates while a page loads, and its JavaScript bridge for new windows.
 * Link tests drive the app's NavigationController and the shadowed connectivity state. The other
 * tests read analytics events from the TestCollector rule and started intents from Robolectric
 * shadows. All overlays come from one helper with overlay id "map", which is the id the tracked
 * events must carry.
 */
package de.gartatix.sonntag.and.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;

import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.WebViewActivity;
import de.gartatix.sonntag.and.analytics.TestCollector;
import de.gartatix.sonntag.and.content.overlays.web.WebOverlayView;
import de.gartatix.sonntag.and.foliomodel.WebviewOverlay;
import de.gartatix.sonntag.and.folioview.controller.NavigationController;
import de.gartatix.sonntag.and.model.Article;
import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.utils.ModificationKey;

import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WebContentTest {
    /**
     * Receives the analytics events the app sends; poll returns null when nothing arrives within
     * the given limit.
     */
    @Rule
    public final TestCollector _collector = new TestCollector();
    private final Context _context = MainApplication.getAppContext();

    /** The next events the collector received, by type. */
    private Map<String, JSONObject> events(int count) throws Exception {
        // Polls count times with a limit of 10 each. Events are keyed by their "type", so a later
        // event replaces an earlier one of the same type, and a missing event fails the test with
        // a NullPointerException.
        Map<String, JSONObject> events = new HashMap<String, JSONObject>();
        for (int i = 0; i < count; ++i) {
            JSONObject event = _collector.poll(10);
            events.put(event.getString("type"), event);
        }
        return events;
    }

    private WebOverlayView overlay(String url) {
        // Every overlay gets id "map", which the event assertions below expect.
        return new WebOverlayView(_context, new WebviewOverlay("map", Uri.parse(url), 0, 0, 10, 10));
    }

    private void setOnline(boolean online) {
        // One flag sets both the detailed state and the connected flag of a Wi-Fi network info.
        shadowOf((ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, online));
    }

    private String asset(String path) throws Exception {
        // Read whole as UTF-8 so it can be compared exactly with the script the view evaluated.
        return CharStreams.toString(new InputStreamReader(_context.getAssets().open(path), Charsets.UTF_8));
    }

    @Test
    public void linksMoveTheReaderAndWebLinksNeedTheNetwork() throws Exception {
        ModificationKey key = ModificationKey.forOwner(this);
        Folio folio = new Folio(key, "f1");
        // Two articles in a fixed order, so index 0 is a0 and id a1 is the second.
        folio.setArticles(key, Arrays.asList(new Article(key, "a0", "A0", Uri.parse("file:///f1/a0.xml"), false),
                new Article(key, "a1", "A1", Uri.parse("file:///f1/a1.xml"), false)));
        NavigationController navigation = MainApplication.getApplication().getApplicationGraph().get(NavigationController.class);
        // Link handling resolves targets within the navigation controller's current folio, so it
        // is set before any link is tried.
        navigation.setCurrentFolio(folio);

        WebView view = overlay("file:///f1/page.html");
        WebViewClient client = shadowOf(view).getWebViewClient();
        // A navto link is consumed and selects an article by id, here a1.
        assertTrue(client.shouldOverrideUrlLoading(view, "navto://a1#top"));
        assertEquals("a1", navigation.getCurrentArticle().getId());
        // A goto link is consumed and selects an article by position: 0 gives a0.
        assertTrue(client.shouldOverrideUrlLoading(view, "goto://0"));
        assertEquals("a0", navigation.getCurrentArticle().getId());

        setOnline(false);
        // Offline, the web link returns true, so the view does not try to load it.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://example.com/"));
        setOnline(true);
        // Online, the same link returns false and is left to the WebView to load.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://example.com/"));
        // A file link is consumed when its file is missing and left to load when it points at an
        // existing location such as the files directory.
        assertTrue(client.shouldOverrideUrlLoading(view, "file:///f1/missing.html"));
        assertFalse(client.shouldOverrideUrlLoading(view, Uri.fromFile(_context.getFilesDir()).toString()));
    }

    @Test
    public void tapOnAWebOverlayLoadsItOnceTracksTheClickAndShowsItWithTheBridgeScriptsIn() throws Exception {
        WebOverlayView view = overlay("http://example.com/map");
        // A single down event at (1, 1) serves for both the down and the tap-confirmed callbacks.
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // The overlay stays invisible until its page has finished loading.
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertTrue(view.getGestureListener().onDown(tap));
        assertTrue(view.getGestureListener().onSingleTapConfirmed(tap));
        assertEquals("http://example.com/map", shadowOf(view).getLastLoadedUrl());

        // The tap yields OVERLAY_START and URL_CLICK; keying by type makes their order irrelevant.
        Map<String, JSONObject> events = events(2);
        assertEquals("map", events.get("OVERLAY_START").getString("overlayId"));
        JSONObject click = events.get("URL_CLICK");
        assertEquals("http://example.com/map", click.getString("url"));
        // The click is tracked as opening inside the web viewer, not outside the app.
        assertEquals("IN_WEB_VIEWER", click.getString("urlDestination"));
        assertEquals("map", click.getString("overlayId"));

        // A second tap before the page has finished loads and tracks nothing more (checked last).
        assertTrue(view.getGestureListener().onSingleTapConfirmed(tap));

        WebViewClient client = shadowOf(view).getWebViewClient();
        // Page start injects the early event bridge script from assets.
        client.onPageStarted(view, "http://example.com/map", null);
        assertEquals(asset("webview/adobe_event_bridge_early.js"), shadowOf(view).getLastEvaluatedJavascript());
        // Page finish injects the new-window script and makes the overlay visible.
        client.onPageFinished(view, "http://example.com/map");
        assertEquals(asset("webview/adobedps_new_windows.js"), shadowOf(view).getLastEvaluatedJavascript());
        assertEquals(View.VISIBLE, view.getVisibility());
        // Once loaded, a further tap is no longer consumed.
        assertFalse(view.getGestureListener().onSingleTapConfirmed(tap));
        // No event follows, which covers the second tap made while the page was still loading.
        assertNull(_collector.poll(1));
    }

    @Test
    public void newWindowsOpenInTheBrowserOrAnOutsideAppOrAreLogged() throws Exception {
        // The browser intent is read from this activity's shadow, so the activity must exist
        // before the bridge opens a window.
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        // The overlay registers its bridge under the name "dpsWebViewBridge".
        DpsWebViewJavascriptInterface bridge = (DpsWebViewJavascriptInterface) shadowOf(overlay("file:///p.html"))
                .getJavascriptInterface("dpsWebViewBridge");

        // An https address opens WebViewActivity rather than an outside app.
        bridge.openInNewWindow("https://example.com/a");
        Intent browser = shadowOf(reader).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), browser.getComponent().getClassName());
        // Building the activity from the started intent shows that it loads the address into its
        // first content child, using InAppBrowserClient.
        Activity activity = Robolectric.buildActivity(WebViewActivity.class, browser).setup().get();
        WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/a", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getWebViewClient() instanceof InAppBrowserClient);

        Uri mail = Uri.parse("mailto:reader@example.com");
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "Compose";
        // Registers a resolver for ACTION_VIEW on the mailto address, so the package manager finds
        // a mail activity for it.
        shadowOf(_context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, mail), mailApp);
        bridge.openInNewWindow(mail.toString());
        // The outside intent is started from the application and carries ACTION_VIEW with the
        // original address.
        Intent outside = shadowOf(MainApplication.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(mail, outside.getData());
        JSONObject click = events(1).get("URL_CLICK");
        // Only opening another app produces a URL_CLICK here, marked EXTERNAL_APP with the
        // overlay's id.
        assertEquals("EXTERNAL_APP", click.getString("urlDestination"));
        assertEquals("map", click.getString("overlayId"));

        // With no resolver for the scheme, nothing is started and the failure is only logged under
        // DpsWEBVIEW.
        bridge.openInNewWindow("unknown:thing");
        assertNull(shadowOf(MainApplication.getApplication()).getNextStartedActivity());
        assertEquals("No available activity for unknown:thing", ShadowLog.getLogsForTag("DpsWEBVIEW")
                .get(ShadowLog.getLogsForTag("DpsWEBVIEW").size() - 1).msg);
    }
}
