package de.gartatix.sonntag.and.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.common.base.Charsets;

import de.gartatix.sonntag.and.configuration.SettingsService;
import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.foliomodel.parser.OverlayType;
import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.signal.SignalFactory;
import de.gartatix.sonntag.and.utils.concurrent.BackgroundExecutor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends analytics events, while tracking is on, to the collector named by the setting
 * "AnalyticsCollectorUrl". Each event is one JSON object, {"type":...} with the event's variables,
 * POSTed off the UI thread. Whether tracking is on is kept in the app's preferences.
 */
@Singleton
public class TrackerService {
    static final String TRACKER_ENABLED_KEY = "analyticsTrackingEnabled";
    static final String COLLECTOR_URL_SETTING = "AnalyticsCollectorUrl";

    private final SharedPreferences _preferences;
    private final SettingsService _settingsService;
    private final BackgroundExecutor _backgroundExecutor;
    private final Signal<Boolean> _trackerEnabledSignal;

    @Inject
    public TrackerService(Context context, SettingsService settingsService, BackgroundExecutor backgroundExecutor,
            SignalFactory signalFactory) {
        _preferences = PreferenceManager.getDefaultSharedPreferences(context);
        _settingsService = settingsService;
        _backgroundExecutor = backgroundExecutor;
        _trackerEnabledSignal = signalFactory.createSignal();
    }

    /**
     * Whether tracking is on; on until the user turns it off.
     */
    public boolean getTrackerEnabled() {
        return _preferences.getBoolean(TRACKER_ENABLED_KEY, true);
    }

    /**
     * Stores whether tracking is on and, when that changes, fires the enabled signal with it.
     */
    public void setTrackerEnabled(boolean enabled) {
        if (enabled != getTrackerEnabled()) {
            _preferences.edit().putBoolean(TRACKER_ENABLED_KEY, enabled).apply();
            _trackerEnabledSignal.dispatch(enabled);
        }
    }

    /**
     * Fired with the new value when tracking is turned on or off.
     */
    public Signal<Boolean> getTrackerEnabledSignal() {
        return _trackerEnabledSignal;
    }

    /**
     * Sends a purchase event (start or complete) with the purchase's details and the page's ten
     * custom variables.
     */
    public void trackFolioPurchaseExtra(TrackEventType type, PurchaseType purchaseType, String productId,
            String folioTitle, String folioManifestId, String purchasePrice, String currencyCode, String transactionId,
            String screenId, String stackId, String stackTitle, String... customVariables) {
        try {
            JSONObject event = newEvent(type);
            event.put("purchaseType", purchaseType.name());
            event.put("folioTitle", folioTitle);
            event.put("currencyCode", currencyCode);
            event.put("transactionId", transactionId);
            putPageVariables(event, productId, folioManifestId, purchasePrice, screenId, stackId, stackTitle,
                    customVariables);
            send(event);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.ANALYTICS, e);
        }
    }

    /**
     * Sends one of the page's custom events with its variables.
     */
    public void trackCustom(TrackEventType type, String productId, String folioManifestId, String purchasePrice,
            String screenId, String stackId, String stackTitle, String... customVariables) {
        try {
            JSONObject event = newEvent(type);
            putPageVariables(event, productId, folioManifestId, purchasePrice, screenId, stackId, stackTitle,
                    customVariables);
            send(event);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.ANALYTICS, e);
        }
    }

    /**
     * Sends a click on a URL in an overlay, with where the URL was opened.
     */
    public void trackURLClicks(String url, UrlDestination destination, String overlayId, OverlayType overlayType) {
        try {
            JSONObject event = newEvent(TrackEventType.URL_CLICK);
            event.put("url", url);
            event.put("urlDestination", destination.name());
            putOverlay(event, overlayId, overlayType);
            send(event);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.ANALYTICS, e);
        }
    }

    /**
     * Sends the start of an overlay.
     */
    public void trackOverlayStart(String overlayId, OverlayType overlayType) {
        try {
            JSONObject event = newEvent(TrackEventType.OVERLAY_START);
            putOverlay(event, overlayId, overlayType);
            send(event);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.ANALYTICS, e);
        }
    }

    private static JSONObject newEvent(TrackEventType type) throws JSONException {
        return new JSONObject().put("type", type.name());
    }

    /**
     * Puts the variables that every page event carries.
     */
    private static void putPageVariables(JSONObject event, String productId, String folioManifestId,
            String purchasePrice, String screenId, String stackId, String stackTitle, String[] customVariables)
            throws JSONException {
        event.put("productId", productId);
        event.put("folioManifestId", folioManifestId);
        event.put("purchasePrice", purchasePrice);
        event.put("screenId", screenId);
        event.put("stackId", stackId);
        event.put("stackTitle", stackTitle);
        for (int i = 0; i < customVariables.length; ++i) {
            event.put("customVariable" + (i + 1), customVariables[i]);
        }
    }

    private static void putOverlay(JSONObject event, String overlayId, OverlayType overlayType) throws JSONException {
        event.put("overlayId", overlayId);
        event.put("overlayType", overlayType.name());
    }

    /**
     * POSTs the event to the collector on the background executor, unless tracking is off.
     */
    private void send(final JSONObject event) {
        if (!getTrackerEnabled()) {
            return;
        }
        final String collectorUrl = _settingsService.getString(COLLECTOR_URL_SETTING);
        _backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(collectorUrl).openConnection();
                    try {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream out = connection.getOutputStream();
                        try {
                            out.write(event.toString().getBytes(Charsets.UTF_8));
                        } finally {
                            out.close();
                        }
                        int status = connection.getResponseCode();
                        if (status / 100 != 2) {
                            DpsLog.w(DpsLogCategory.ANALYTICS, "Collector answered %d to %s", status, event.optString("type"));
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    DpsLog.e(DpsLogCategory.ANALYTICS, e, "Cannot send %s to %s", event.optString("type"), collectorUrl);
                }
            }
        });
    }
}
