/*
 * Bridges one WebView's JavaScript to named JsApiService objects. JavaScript calls out() with JSON
 * events. A bridge event records where the JS bridge object lives. The ready event stores the API
 * version and id and then activates every service. Action events go to the service named by each
 * action's destination. Replies go through sendToBridge as javascript: URLs loaded on the UI
 * thread.
 */
package de.gartatix.sonntag.and.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.utils.Version;
import de.gartatix.sonntag.and.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsApiMediator
{
	public static int MESSAGE_CHUNK_SIZE = 1024 * 1024;

	@Inject ThreadUtils _threadUtils;
	/**
	 * Keyed by service name. Insertion order sets activation order, and a repeated name replaces
	 * the earlier service.
	 */
	protected Map<String, JsApiService> _services = new LinkedHashMap<String, JsApiService>();

	private String _bridgeLocation = null;
	private Version _apiVersion = null;
	private String _apiId = null;
	private Boolean _canSendPartialInput = null;
	private WebView _webView = null;

	public JsApiMediator(WebView webView)
	{
		_webView = webView;

		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	/**
	 * Gets called from JS part of our global service
	 * Must not be used by other Java classes
	 *
	 * @param data data from JS
	 *         it can contain several JSONObjects, each representing a global service action
	 */
	@SuppressWarnings("UnusedDeclaration")
	@JavascriptInterface
	public void out(String data)
	{
		try {
			// Accepts one event object or an array of them, and ignores any other JSON value. A
			// bad element throws out of the loop, so the elements after it are skipped.
			JSONTokener tokener = new JSONTokener(data);
			Object nextValue = tokener.nextValue();
			if (nextValue instanceof JSONArray) {
				JSONArray array = (JSONArray) nextValue;
				int count = array.length();
				for (int i = 0; i < count; ++i) {
					JSONObject jsonObject = array.getJSONObject(i);
					processJson(jsonObject);
				}
			} else if (nextValue instanceof JSONObject) {
				processJson((JSONObject) nextValue);
			}
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, "Can't parse JSON data from bridge: %s", data);
		}
	}

	public void sendJsonUpdate(JSONObject update, String path)
	{
		try {
			// Adds the path to the caller's own object, then wraps that object in a one-element
			// array sent with method '_update'.
			update.put("path", path);
			JSONArray array = new JSONArray();
			array.put(update);

			sendToBridge(array, "_update");
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}

	protected String getJsApiReadyEventType()
	{
		return "";
	}

	protected String getJsApiActionsEventType()
	{
		return "";
	}

	private void initializeServices()
	{
		JSONArray array = new JSONArray();
		for (JsApiService service : _services.values()) {
			JSONObject initJson = service.activate(this);
			if (initJson != null)
				array.put(initJson);
		}

		sendToBridge(array, "_initialize");
	}

	/**
	 * Called when the WebView goes away: its services stop sending it updates.
	 */
	public void deactivateServices()
	{
		for (JsApiService service : _services.values())
			service.deactivate(this);
	}

	private void processJson(JSONObject object) throws JSONException
	{
		JSONObject event = object.getJSONObject("event");
		String eventType = event.getString("type");
		if (eventType.equals("BridgeInitialized")) {
			_bridgeLocation = event.getString("bridgeLocation");
		}
		else if (eventType.equals(getJsApiReadyEventType())) {
			// The bridge event must come before this one, since initializeServices already sends
			// through the stored bridge location and reads the version stored here.
			_apiVersion = Version.fromString(event.getString("version"));
			_apiId = event.getString("id");
			DpsLog.v(DpsLogCategory.JS_BRIDGE, "%s: version: %s id: %s", getJsApiReadyEventType(), _apiVersion, _apiId);

			initializeServices();
		}
		else if (eventType.equals(getJsApiActionsEventType())) {
			JSONArray actionsArray = event.getJSONArray("actions");
			int actionCount = actionsArray.length();
			for (int i = 0; i < actionCount; ++i) {
				JsApiAction action = new JsApiAction(actionsArray.getJSONObject(i));
				// Actions whose destination has no registered service are dropped.
				if (_services.containsKey(action.getDestination()))
					_services.get(action.getDestination()).processAction(action);
			}
		}
	}

	private boolean canSendPartialInput()
	{
		if (_canSendPartialInput == null) {
			// Cached after the first call; true only when the API version compares greater than
			// 1.0.
			_canSendPartialInput = _apiVersion.compareTo(new Version(1, 0)) > 0;
		}

		return _canSendPartialInput;
	}

	private void sendToBridge(JSONArray array, final String method)
	{
		final String toSend = array.toString();

		if (canSendPartialInput() && toSend.length() > MESSAGE_CHUNK_SIZE) {
			// large messages are still sent in one piece
		}

		// WebView must be driven from the UI thread, whereas out() runs on the WebView's
		// JavaScript bridge thread.
		_threadUtils.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Walks the dotted bridge location from window, so 'a.b' resolves window.a.b, then
				// calls input(payload, method) on it. quote makes the location a JS string
				// literal, and the JSON array is embedded as a literal.
				_webView.loadUrl(String.format(Locale.US,
						"javascript:(function(){var o=window,p=%s.split('.');for(var i=0;i<p.length;++i){o=o[p[i]];}o.input(%s,'%s');})()",
						JSONObject.quote(_bridgeLocation), toSend, method));
			}
		});
	}

	public String getId()
	{
		return _apiId;
	}
}
