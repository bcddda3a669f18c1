/*
 * Exposes the sign-in state and token to JavaScript and lets it open the sign-in screen.
 * getInitJson reports the current state at registration, onActivate subscribes to provider signals
 * so later changes are pushed with sendUpdate, and call handles displaySignIn. Every payload is
 * built by getUpdateJson, which reads the token and user name only when the provider is also an
 * EntitlementService.
 */
package de.gartatix.sonntag.and.jsapi;

import android.app.Activity;

import de.gartatix.sonntag.and.LibraryActivity;
import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.auth.AuthenticationProvider;
import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.entitlement.EntitlementService;
import de.gartatix.sonntag.and.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AuthenticationApi extends JsApiService{

	private AuthenticationProvider _authenticationProvider;
	/**
	 * Both handlers are created in onActivate and kept in fields, holding a reference to each
	 * listener added to a signal.
	 */
	private Signal.Handler<Boolean> _authenticationChangedHandler = null;
	private Signal.Handler<String> _tokenChangedHandler = null;
	
	@Inject
	AuthenticationApi(AuthenticationProvider authProvider) {
		super();
		_authenticationProvider = authProvider;
	}

	@Override
	public String getName() {
		return "authenticationService";
	}
    
    @Override
    public JSONObject onActivate() {
    	// Pushes authentication changes with a null path, whereas the init payload carries
    	// getName().
    	_authenticationChangedHandler = new Signal.Handler<Boolean>() {
            @Override
            public void onDispatch(Boolean authenticated) {
                try {
                    sendUpdate(getUpdateJson(null, authenticated));
                } catch (JSONException e) {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }
            }
        };
        _authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);
        
        // Token-change notifications exist only on EntitlementService, so other providers get
        // authentication-state updates alone.
        if (_authenticationProvider instanceof EntitlementService)
        {
        	_tokenChangedHandler = new Signal.Handler<String>() {
	            @Override
	            public void onDispatch(String token) {
	                try {
	                    // A token update omits isUserAuthenticated and userName because
	                    // getTokenUpdateJson passes a null flag; the dispatched token is ignored
	                    // and re-read from the service.
	                    sendUpdate(getTokenUpdateJson(null));
	                } catch (JSONException e) {
	                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
	                }
	            }
	        };
	        ((EntitlementService)_authenticationProvider).getTokenChangedChangedSignal().add(_tokenChangedHandler);
        }
        
        return super.onActivate();
    }

	@Override
	protected JSONObject getInitJson() {
		JSONObject jsonResponse=null;
		
        try {
			jsonResponse = getUpdateJson(getName(), _authenticationProvider.isAuthenticated());
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
        
		return jsonResponse;
	}

	@Override
	protected void call(JsApiAction action) {
		try {
			
			String method = action.data.getString("method");
			// Already-authenticated users and all other method names are ignored without a
			// warning.
			if (method.equals("displaySignIn") && _authenticationProvider.isAuthenticated() == false) {
				
				Activity currentActivity = MainApplication.getCurrentActivity();
				if (currentActivity instanceof LibraryActivity)
				{
					// showAuthentication is posted to the UI thread. Nothing happens when the
					// current activity is not a LibraryActivity.
					currentActivity.runOnUiThread(new Runnable() {
						public void run() {
					((LibraryActivity)currentActivity).showAuthentication();
						}});
				}
				
			}
		} catch (JSONException e) {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
		}
	}
	
	private JSONObject getTokenUpdateJson(String path) throws JSONException {
		return getUpdateJson(path, null);
	}
	
	
	/**
	 * Builds {path, update}. When isAuthenticated is non-null, update holds isUserAuthenticated
	 * and userName; token is always present. Null names or tokens become empty strings, so a
	 * non-entitlement provider with true gives {isUserAuthenticated: true, userName: "", token:
	 * ""}. A null path leaves the key out, since org.json's put removes a key given null.
	 */
	private JSONObject getUpdateJson(String path, Boolean isAuthenticated) throws JSONException {
		JSONObject jsonResponse = new JSONObject();
		JSONObject update = new JSONObject();
		String userName = null;
		String token = null;
		
		if (_authenticationProvider instanceof EntitlementService)
		{
			EntitlementService auth = (EntitlementService)_authenticationProvider;
			token = auth.getToken();
			userName = auth.getUserName();
		}		
		
		jsonResponse.put("path", path);
		if (isAuthenticated != null) {
			update.put("isUserAuthenticated", isAuthenticated.booleanValue());
			update.put("userName", userName == null ? "" : userName);
		}
		update.put("token", token == null ? "" : token);
		jsonResponse.put("update", update);
		
		return jsonResponse;
	}	
}
