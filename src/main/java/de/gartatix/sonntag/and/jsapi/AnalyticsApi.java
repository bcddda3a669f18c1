/*
 * Relays analytics calls from JavaScript to TrackerService. call reads a method name and an event
 * object with a nested variables object from the action data. It forwards purchase-start and
 * purchase-complete events through trackFolioPurchaseExtra, and custom events through trackCustom
 * after mapping the event name with getCustomEventType. getInitJson supplies only the path, taken
 * from getName, under which the bridge registers this service.
 */
package de.gartatix.sonntag.and.jsapi;

import de.gartatix.sonntag.and.analytics.PurchaseType;
import de.gartatix.sonntag.and.analytics.TrackEventType;
import de.gartatix.sonntag.and.analytics.TrackerService;
import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AnalyticsApi extends JsApiService{

	/**
	 * Set once by the injected constructor and used by every tracking branch of call.
	 */
	TrackerService _trackerService;

	@Override
	public String getName() {
		return "analyticsService";
	}

	@Override
	protected JSONObject getInitJson() {
		// Carries only the path and no update object; on a JSONException the method returns null
		// instead.
		JSONObject jsonResponse=null;
        try {
            jsonResponse = new JSONObject();
            jsonResponse.put("path", getName());
        } catch (JSONException e) {
        	DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        	jsonResponse = null;
        }
	
		return jsonResponse;
	}
	
	@Inject
	AnalyticsApi(TrackerService trackerService) {
		super();
		_trackerService = trackerService;
	}
	
	/**
	 * Throws nothing. A missing method, event or variables key raises a JSONException from
	 * getString or getJSONObject, and that exception is logged as a warning and drops the call, so
	 * no event is tracked.
	 */
	protected void call(JsApiAction action) {
		try {
			
			String method = action.data.getString("method");
			
			
			// Both objects are required for every method, so a call lacking event.variables is
			// rejected before the method name is even compared.
			JSONObject dataJson = action.data.getJSONObject("event");
			JSONObject attrsJson = dataJson.getJSONObject("variables");
			
			if (method.equals("trackPurchaseStart")) {

				 // optString returns an empty string for absent keys, so missing attributes reach
				 // the tracker as "" rather than null. The literal "" and null arguments fill
				 // positions that this branch never reads from the event.
				 _trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_START,
						 PurchaseType.fromString(attrsJson.optString("entitlementCategory")),
						 attrsJson.optString("productId"),
						 "",
						 attrsJson.optString("folioManifestId"),
						 "",
						 null,
						 null,
						 attrsJson.optString("screenId"),
						 attrsJson.optString("stackId"),
						 attrsJson.optString("stackTitle"),
						 attrsJson.optString("customVariable1"),
						 attrsJson.optString("customVariable2"),
						 attrsJson.optString("customVariable3"),
						 attrsJson.optString("customVariable4"),
						 attrsJson.optString("customVariable5"),
						 attrsJson.optString("customVariable6"),
						 attrsJson.optString("customVariable7"),
						 attrsJson.optString("customVariable8"),
						 attrsJson.optString("customVariable9"),
						 attrsJson.optString("customVariable10"));
				 
			}
			else if (method.equals("trackPurchaseComplete")) {

				 // Same mapping as the start event, except that purchasePrice is read from the
				 // variables and passed where the start event passes an empty string.
				 _trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_COMPLETE,
						 PurchaseType.fromString(attrsJson.optString("entitlementCategory")),
						 attrsJson.optString("productId"),
						 "",
						 attrsJson.optString("folioManifestId"),
						 attrsJson.optString("purchasePrice"),
						 null,
						 null,
						 attrsJson.optString("screenId"),
						 attrsJson.optString("stackId"),
						 attrsJson.optString("stackTitle"),
						 attrsJson.optString("customVariable1"),
						 attrsJson.optString("customVariable2"),
						 attrsJson.optString("customVariable3"),
						 attrsJson.optString("customVariable4"),
						 attrsJson.optString("customVariable5"),
						 attrsJson.optString("customVariable6"),
						 attrsJson.optString("customVariable7"),
						 attrsJson.optString("customVariable8"),
						 attrsJson.optString("customVariable9"),
						 attrsJson.optString("customVariable10"));
			}
			else if (method.equals("trackCustomEvent")) {
				// The event name sits on the event object itself, not in variables. An unknown
				// name yields null, and the event is then dropped without any log.
				String eventName = dataJson.optString("analyticsEvent");
				TrackEventType eventType = getCustomEventType(eventName);
				
				if (eventType != null)
				{
					 _trackerService.trackCustom(
							 eventType,
							 attrsJson.optString("productId"),
							 attrsJson.optString("folioManifestId"),
							 attrsJson.optString("purchasePrice"),
							 attrsJson.optString("screenId"),
							 attrsJson.optString("stackId"),
							 attrsJson.optString("stackTitle"),
							 attrsJson.optString("customVariable1"),
							 attrsJson.optString("customVariable2"),
							 attrsJson.optString("customVariable3"),
							 attrsJson.optString("customVariable4"),
							 attrsJson.optString("customVariable5"),
							 attrsJson.optString("customVariable6"),
							 attrsJson.optString("customVariable7"),
							 attrsJson.optString("customVariable8"),
							 attrsJson.optString("customVariable9"),
							 attrsJson.optString("customVariable10"));
				}
			}			
			else {
				DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
			}
		} catch (JSONException e) {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
		}
	}
	
	/**
	 * Maps customEvent1 through customEvent10 to the matching TrackEventType by exact,
	 * case-sensitive comparison. For example "customEvent3" gives CUSTOM_EVENT3, while
	 * "CustomEvent3", "customEvent11" or null give null.
	 */
	private TrackEventType getCustomEventType(String eventName)
	{
		TrackEventType type = null;
		
		if (eventName != null)
		{
			if (eventName.equals("customEvent1"))
			{
				type = TrackEventType.CUSTOM_EVENT1;
			}
			else if (eventName.equals("customEvent2"))
			{
				type = TrackEventType.CUSTOM_EVENT2;
			}
			else if (eventName.equals("customEvent3"))
			{
				type = TrackEventType.CUSTOM_EVENT3;
			}
			else if (eventName.equals("customEvent4"))
			{
				type = TrackEventType.CUSTOM_EVENT4;
			}
			else if (eventName.equals("customEvent5"))
			{
				type = TrackEventType.CUSTOM_EVENT5;
			}
			else if (eventName.equals("customEvent6"))
			{
				type = TrackEventType.CUSTOM_EVENT6;
			}
			else if (eventName.equals("customEvent7"))
			{
				type = TrackEventType.CUSTOM_EVENT7;
			}
			else if (eventName.equals("customEvent8"))
			{
				type = TrackEventType.CUSTOM_EVENT8;
			}
			else if (eventName.equals("customEvent9"))
			{
				type = TrackEventType.CUSTOM_EVENT9;
			}
			else if (eventName.equals("customEvent10"))
			{
				type = TrackEventType.CUSTOM_EVENT10;
			}
		}
		
		return type;
	}
}
