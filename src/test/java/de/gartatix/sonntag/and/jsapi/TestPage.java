package de.gartatix.sonntag.and.jsapi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * A page's side of the bridge: a real WebView with its mediator, started as a page starts it.
 * JSON written with ' quotes is sent with " quotes.
 */
public class TestPage {
    public final WebView webView = new WebView(RuntimeEnvironment.getApplication());
    public final JsApiMediator mediator;
    private final String _api;

    public TestPage(boolean library) {
        mediator = library ? new LibraryApiMediator(webView) : new ReadingApiMediator(webView);
        _api = library ? "LibraryAPI" : "ReadingAPI";
        send("{'event':{'type':'BridgeInitialized','bridgeLocation':'adobeDPS.bridge'}}");
        send("{'event':{'type':'" + _api + "Ready','version':'1.1','id':'page'}}");
    }

    public void send(String json) {
        mediator.out(json.replace('\'', '"'));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a "call" action with the given data to the service. */
    public void call(String service, String data) {
        send("{'event':{'type':'" + _api + "Actions','actions':[{'destination':'" + service
                + "','action':'call','data':" + data + "}]}}");
    }

    /** The array that the last loadUrl handed to the bridge's input with the given method. */
    public JSONArray payload(String method) throws JSONException {
        String url = shadowOf(webView).getLastLoadedUrl();
        int start = url.indexOf("o.input(") + "o.input(".length();
        int end = url.lastIndexOf(",'" + method + "')");
        assertTrue(url, start > 7 && end > start);
        return new JSONArray(url.substring(start, end));
    }

    /** The one update of the last "_update" call. */
    public JSONObject update() throws JSONException {
        JSONArray array = payload("_update");
        assertTrue(array.length() == 1);
        return array.getJSONObject(0);
    }
}
