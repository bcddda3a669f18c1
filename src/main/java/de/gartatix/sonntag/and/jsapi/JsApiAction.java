package de.gartatix.sonntag.and.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action a page sends to a service: {"destination":..., "action":"call"|"add", "data":{...}}.
 */
public class JsApiAction
{
    /** "call" or "add". */
    public final String action;
    /** The action's arguments, e.g. {"method":"canOpenURL", ...}. */
    public final JSONObject data;

    private final String _destination;

    /**
     * Reads the action; a missing destination, action or data throws JSONException.
     */
    public JsApiAction(JSONObject json) throws JSONException
    {
        _destination = json.getString("destination");
        action = json.getString("action");
        data = json.getJSONObject("data");
    }

    /**
     * The name of the service the action is for.
     */
    public String getDestination()
    {
        return _destination;
    }
}
