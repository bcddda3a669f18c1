/*
 * Gives JavaScript the app's identity and versions, and answers whether a URL can be opened.
 * getInitJson builds the registration payload from DeviceUtils and MainApplication.VIEWER_VERSION.
 * call handles canOpenURL by asking ExternalIntentHandler and replying through sendUpdate with the
 * caller's callbackId.
 */
package de.gartatix.sonntag.and.jsapi;

import android.net.Uri;

import com.google.common.base.Strings;

import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.utils.DeviceUtils;
import de.gartatix.sonntag.and.utils.ExternalIntentHandler;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationApi extends JsApiService {

	private DeviceUtils _deviceUtils;
	private ExternalIntentHandler _externalIntentHandler;
	
	@Inject
	public ConfigurationApi(DeviceUtils deviceUtils, ExternalIntentHandler externalIntentHandler) {
		_deviceUtils = deviceUtils;
		_externalIntentHandler = externalIntentHandler;
	}
	
	@Override
	public String getName() {
		return "configurationService";
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject jsonResponse=null;
        try {
            jsonResponse = new JSONObject();
            JSONObject update = new JSONObject();
            jsonResponse.put("path", getName());
            update.put("applicationID", _deviceUtils.getApplicationId());
            update.put("applicationVersion", _deviceUtils.getMarketingVersion());
            update.put("adobeApplicationVersion", MainApplication.VIEWER_VERSION.toString());
            jsonResponse.put("update", update);
        } catch (JSONException e) {
        	DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        	jsonResponse = null;
        }

		return jsonResponse;
	}

	@Override
	protected void call(JsApiAction action) {
		try {
			
			String method = action.data.getString("method");
			if (method.equals("canOpenURL")) {
				JSONObject jsonResponse = new JSONObject();
				JSONObject update = new JSONObject();
				// getString throws for a missing url or callbackId, so such calls end in the
				// warning in the catch block. The emptiness check below then covers keys that are
				// present but empty, and those calls get no reply.
				String url = action.data.getString("url");
				String callbackId = action.data.getString("callbackId");
				if (!Strings.isNullOrEmpty(url) && !Strings.isNullOrEmpty(callbackId)) {
					// Echoing callbackId lets the JavaScript side match this reply to its request;
					// the response has no path key.
					update.put("callbackId", callbackId);
					update.put("urlCanBeOpened", canUrlBeOpened(url));
		            
		            jsonResponse.put("update", update);
		            sendUpdate(jsonResponse);
				}
			} else {
				DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
			}
		} catch (JSONException e) {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
		}
	}
	
	/**
	 * Any exception while parsing or checking the URI is swallowed, so a malformed URL simply
	 * yields urlCanBeOpened false.
	 */
	private boolean canUrlBeOpened(String url) {
		boolean ret = false;
		try {
			Uri uri = Uri.parse(url);
			ret = _externalIntentHandler.canHandleUri(uri);
		} catch (Exception e) { }
		return ret;
	}
}
