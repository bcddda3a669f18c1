/*
 * JavaScript "settingsService": it reports whether analytics tracking is enabled and opens the
 * native settings screen when asked. getInitJson sends the initial tracker state. call handles
 * requests that arrive from JavaScript. onActivate subscribes to the tracker's enabled signal so
 * that later changes are pushed to JavaScript with sendUpdate. deactivate drops that subscription
 * once no mediator is left.
 */
package de.gartatix.sonntag.and.jsapi;

import android.app.Activity;
import android.content.Intent;

import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.analytics.TrackerService;
import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.library.settings.SettingsActivity;
import de.gartatix.sonntag.and.signal.Signal;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "settingsService" JavaScript service: exposes the analytics tracking state
 * and opens the settings dialog on request.
 */
public class SettingsApi extends JsApiService {

	private TrackerService _trackerService;
	/**
	 * Kept in a field so deactivate can remove the same handler instance that onActivate added to
	 * the tracker signal.
	 */
	private Signal.Handler<Boolean> _changeHandler = null;

	/**
	 * Constructor.
	 */
    @Inject
    public SettingsApi(TrackerService trackerService) {
    	_trackerService = trackerService;
    }

    @Override
	public String getName() {
    	return "settingsService";
	}

    @Override
	protected JSONObject getInitJson() {
		// Builds {"path":"settingsService","update":{"analytics":{"update":{"isEnabled":<tracker
		// state>,"isSupported":true}}}}. Any JSONException is logged and the method returns null
		// instead of a partial object.
		JSONObject result = null;
		try {
			result = new JSONObject();
	    	JSONObject jsonUpdate = new JSONObject();

			result.put("path", getName());
			JSONObject isEnabledData = new JSONObject();
			isEnabledData.put("isEnabled", _trackerService.getTrackerEnabled());
			isEnabledData.put("isSupported", true);
			JSONObject analyticsData = new JSONObject();
			analyticsData.put("update", isEnabledData);
			jsonUpdate.put("analytics", analyticsData);
			result.put("update", jsonUpdate);
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			result = null;
		}
		return result;
	}

	@Override
	protected void call(JsApiAction jsAction) {
		try {
			// A request whose data has no "method" key throws JSONException here and is only
			// logged as a warning.
			String method = jsAction.data.getString("method");

			// displaySettingsDialog
			if (method.equals("displaySettingsDialog")) {
				Activity currentActivity = MainApplication.getCurrentActivity();
				Intent intent = new Intent(currentActivity, SettingsActivity.class);
				// REORDER_TO_FRONT brings an existing SettingsActivity forward instead of stacking
				// a second copy on repeated requests.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				// Launched from whichever activity is current, with request code 0.
				currentActivity.startActivityForResult(intent, 0);
			} else {
			    DpsLog.w(DpsLogCategory.JS_BRIDGE,
	                    "Warning: the method received from javascript is not supported by native viewer");
			}
		}
		catch (JSONException e) {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
		}
	}

	@Override
	public JSONObject onActivate() {
		// On each tracker change this sends
		// {"path":"settingsService","update":{"isEnabled":value}} under the "analytics" key. It
		// carries only isEnabled, unlike the initial state.
		_changeHandler = new Signal.Handler<Boolean>() {
			@Override
			public void onDispatch(Boolean isEnabled) {
				JSONObject result = new JSONObject();
				JSONObject updateData = new JSONObject();
				try {
					result.put("path", getName());
					updateData.put("isEnabled", isEnabled);
					result.put("update", updateData);
					sendUpdate(result, "analytics");
				}
				catch (JSONException e) {
					DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
				}
			}
		};
		_trackerService.getTrackerEnabledSignal().add(_changeHandler);
		// The handler is subscribed before the superclass activation so that no tracker change
		// between the two steps is missed.
		return super.onActivate();
	}

	/**
	 * Each mediator gets its own SettingsApi: once its mediators are gone, the tracker signal lets
	 * go of it, and a later activation subscribes again.
	 */
	@Override
	public void deactivate(JsApiMediator mediator) {
		// The superclass removes the mediator first, so the empty check below sees the remaining
		// mediators.
		super.deactivate(mediator);
		if (_mediators.isEmpty()) {
			_trackerService.getTrackerEnabledSignal().remove(_changeHandler);
			// Marking the service inactive lets a later onActivate subscribe a fresh handler.
			_active = false;
		}
	}
}
