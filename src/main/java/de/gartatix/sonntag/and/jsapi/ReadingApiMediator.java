/*
 * Bridge mediator for the reading view: it registers the reading, transaction, dialog, device,
 * configuration, analytics and folio data services in the inherited _services table, keyed by each
 * service's getName(). It also supplies the event type names that JsApiMediator uses for its ready
 * and action events.
 */
package de.gartatix.sonntag.and.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * Mediator that registers the reading related services with the JavaScript bridge.
 *
 * @see JsApiService
 */
public class ReadingApiMediator extends JsApiMediator {
	/**
	 * Returned by getJsApiReadyEventType and getJsApiActionsEventType, which give the superclass
	 * the event names used on the JavaScript side for this mediator.
	 */
	private final static String APIREADY_EVENT_TYPE = "ReadingAPIReady";
	private final static String APIACTIONS_EVENT_TYPE = "ReadingAPIActions";

    @Inject TransactionApi _transactionApi;
    @Inject DialogApi _dialogApi;
    @Inject DeviceApi _deviceApi;
    @Inject ConfigurationApi _configurationApi;
    @Inject AnalyticsApi _analyticsApi;
    @Inject ReadingApi _readingApi;
    @Inject FolioDataApi _folioDataApi;

	/**
	 * Constructor
	 * @param webView  {@link WebView} object.
	 */
    public ReadingApiMediator(WebView webView) {
    	super(webView);

        // Each service is stored under the name it reports itself, so JavaScript calls are routed
        // by that name and not by the field it came from.
        _services.put(_readingApi.getName(), _readingApi);
        _services.put(_transactionApi.getName(), _transactionApi);
        _services.put(_dialogApi.getName(), _dialogApi);
        _services.put(_deviceApi.getName(), _deviceApi);
        _services.put(_configurationApi.getName(), _configurationApi);
        _services.put(_analyticsApi.getName(), _analyticsApi);
        _services.put(_folioDataApi.getName(), _folioDataApi);
    }

	@Override
	protected String getJsApiReadyEventType() {
		return APIREADY_EVENT_TYPE;
	}

	@Override
	protected String getJsApiActionsEventType() {
		return APIACTIONS_EVENT_TYPE;
	}
}
