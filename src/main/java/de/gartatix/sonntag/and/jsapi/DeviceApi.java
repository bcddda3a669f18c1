/*
 * Reports device and network facts to JavaScript. getInitJson sends a one-time snapshot with ids,
 * OS release, purchasing availability and connectivity. onActivate subscribes to the NetworkUtils
 * network signal, so each later connectivity change is pushed through sendUpdate.
 */
package de.gartatix.sonntag.and.jsapi;

import android.net.NetworkInfo;
import android.os.Build;

import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.purchasing.PurchasingServiceFactory;
import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.utils.DeviceUtils;
import de.gartatix.sonntag.and.utils.NetworkType;
import de.gartatix.sonntag.and.utils.NetworkUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class DeviceApi extends JsApiService {

	DeviceUtils _deviceUtils;
	NetworkUtils _networkUtils;
	PurchasingServiceFactory _purchasingServiceFactory;
	
	/**
	 * Created in onActivate and kept here, holding the listener registered on the network signal.
	 */
	private Signal.Handler<NetworkInfo> _networkChangeHandler = null;

	@Inject
	DeviceApi(DeviceUtils deviceUtils, NetworkUtils networkUtils, PurchasingServiceFactory factory) {
		_deviceUtils = deviceUtils;
		_networkUtils = networkUtils;
		_purchasingServiceFactory = factory;
	}

	@Override
	public String getName() {
		return "deviceService";
	}
	
	protected JSONObject getInitJson() {
		
		JSONObject jsonResponse=null;
		
        try {
            jsonResponse = new JSONObject();
            JSONObject update = new JSONObject();
            jsonResponse.put("path", getName());
            update.put("deviceId", _deviceUtils.getDeviceId());
            update.put("os", "Android " + Build.VERSION.RELEASE);
            update.put("deviceName", _deviceUtils.getDeviceName());
            // Purchasing counts as enabled whenever the factory returns a non-null purchasing
            // service.
            update.put("isPurchasingEnabled", _purchasingServiceFactory.getPurchasingService() != null);
            update.put("isOnline", _networkUtils.isOnline());
            update.put("networkType", NetworkType.getNetworkType(_networkUtils.getNetworkInfo()).toString());
            // The same device id is sent under both deviceId and omnitureVisitorId.
            update.put("omnitureVisitorId", _deviceUtils.getDeviceId());
            jsonResponse.put("update", update);
        } catch (JSONException e) {
        	DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        	jsonResponse = null;
        }

		return jsonResponse;
	}
	
    @Override
    public JSONObject onActivate() {
    	_networkChangeHandler = new Signal.Handler<NetworkInfo>() {
            @Override
            public void onDispatch(NetworkInfo networkInfo) {
                JSONObject jsonResponse = new JSONObject();
                JSONObject update = new JSONObject();

                // A null NetworkInfo counts as offline. When offline, the type is reported as
                // UNKNOWN, so a disconnected network yields networkType UNKNOWN and isOnline
                // false.
                boolean isOnline = networkInfo != null && networkInfo.isConnected();
                
                try {
                	update.put("networkType", isOnline ? NetworkType.getNetworkType(networkInfo).toString() : NetworkType.UNKNOWN.toString());
                	update.put("isOnline", isOnline);
                	jsonResponse.put("update", update);
                } catch (JSONException e) {
                	DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }
                
                // Sent even after a JSONException, with whatever keys were added; unlike the init
                // payload, it has no path key.
                sendUpdate(jsonResponse);
            }
        };
        _networkUtils.getNetworkChangedSignal().add(_networkChangeHandler);
        return super.onActivate();
    }
}
