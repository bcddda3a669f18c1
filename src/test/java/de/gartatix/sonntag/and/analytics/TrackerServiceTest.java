/*
 * Checks analytics end to end. Calls a page makes to the analytics service, and an overlay
 * tracker's starts, must arrive as JSON events at a local collector, and must stop arriving once
 * tracking is off. The settings screen's switch must turn tracking off and tell the page. The
 * collector rule gives each test its own server and settings file.
 */
package de.gartatix.sonntag.and.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;

import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.R;
import de.gartatix.sonntag.and.analytics.overlays.OverlayTracker;
import de.gartatix.sonntag.and.foliomodel.parser.OverlayType;
import de.gartatix.sonntag.and.jsapi.TestPage;
import de.gartatix.sonntag.and.library.settings.SettingsActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackerServiceTest {
    @Rule
    public final TestCollector _collector = new TestCollector();

    /**
     * Builds the call body with single quotes, which org.json reads as string quotes; the name and
     * the variables go into the event object as given.
     */
    private static String event(String method, String name, String variables) {
        return "{'method':'" + method + "','event':{'analyticsEvent':'" + name + "','variables':" + variables + "}}";
    }

    @Test
    public void pageAndOverlayEventsReachTheCollectorOnlyWhileTrackingIsOn() throws Exception {
        TestPage page = new TestPage(true);
        page.call("analyticsService", event("trackPurchaseStart", "",
                "{'entitlementCategory':'subscription','productId':'p1','customVariable3':'v3'}"));
        JSONObject purchase = _collector.poll(10);
        // The page's lower-case category 'subscription' arrives as purchaseType SUBSCRIPTION, and
        // custom variables keep their own names.
        assertEquals("FOLIO_PURCHASE_START", purchase.getString("type"));
        assertEquals("SUBSCRIPTION", purchase.getString("purchaseType"));
        assertEquals("p1", purchase.getString("productId"));
        assertEquals("v3", purchase.getString("customVariable3"));

        page.call("analyticsService", event("trackCustomEvent", "customEvent11", "{}"));
        page.call("analyticsService", event("trackCustomEvent", "customEvent3", "{'screenId':'s1'}"));
        // The first event collected after the two calls must be CUSTOM_EVENT3 with its screenId,
        // so customEvent11 must not arrive ahead of it.
        JSONObject custom = _collector.poll(10);
        assertEquals("CUSTOM_EVENT3", custom.getString("type"));
        assertEquals("s1", custom.getString("screenId"));

        OverlayTracker tracker = new OverlayTracker("o1", OverlayType.WEBVIEW);
        // The tracker is built by hand, so its dependencies are injected from the application
        // graph.
        MainApplication.getApplication().getApplicationGraph().inject(tracker);
        tracker.trackStart(false);
        tracker.trackStart(false);
        tracker.trackStart(true);
        // There are three trackStart calls, and two OVERLAY_START events for o1 are taken here;
        // the empty-queue check at the end fails if a third arrives within its second.
        for (int i = 0; i < 2; ++i) {
            JSONObject start = _collector.poll(10);
            assertEquals("OVERLAY_START", start.getString("type"));
            assertEquals("o1", start.getString("overlayId"));
        }

        MainApplication.getApplication().getApplicationGraph().get(TrackerService.class).setTrackerEnabled(false);
        page.call("analyticsService", event("trackCustomEvent", "customEvent3", "{}"));
        tracker.trackStart(true);
        // With tracking off, neither the page's event nor the overlay start may reach the
        // collector within one second.
        assertNull(_collector.poll(1));
    }

    @Test
    public void settingsDialogSwitchesTrackingAndTellsThePage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TestPage page = new TestPage(true);
        page.call("settingsService", "{'method':'displaySettingsDialog'}");
        // The settings screen must show up as an activity start recorded on the host, and its
        // intent then builds SettingsActivity.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        Switch analytics = settings.findViewById(R.id.analytics_switch);
        // Tracking starts on, so one click turns it off. The page must then get an update at
        // settingsService.analytics with isEnabled false, and TrackerService must report tracking
        // off.
        assertTrue(analytics.isChecked());
        analytics.performClick();

        JSONObject update = page.update();
        assertEquals("settingsService.analytics", update.getString("path"));
        assertFalse(update.getJSONObject("update").getBoolean("isEnabled"));
        assertFalse(MainApplication.getApplication().getApplicationGraph().get(TrackerService.class).getTrackerEnabled());
    }
}
