/*
 * Exposes the folio currently open in the reader to JavaScript as 'readingService'. It tracks the
 * view model's current-folio signal. On a change it moves the per-folio signal hooks from the old
 * folio to the new one and sends the new folio's data under 'currentFolio'.
 */
package de.gartatix.sonntag.and.jsapi;

import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.folioview.model.FolioViewModel;
import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.signal.ChangeSignalMessage;
import de.gartatix.sonntag.and.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ReadingApi extends FolioApiService
{
	private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChanged = null;

	private FolioViewModel _folioViewModel;

	@Inject
	public ReadingApi(FolioViewModel folioViewModel)
	{
		_folioViewModel = folioViewModel;
	}

	public String getName()
	{
		return "readingService";
	}

	@Override
	protected JSONObject getInitJson()
	{
		JSONObject json = null;

		try {
			// On a JSON failure this returns null, so the mediator sends nothing for this service.
			json = getFolioUpdateJson(getCurrentFolio());
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
		return json;
	}

	public JSONObject onActivate()
	{
		// init() creates _currentFolioChanged, which must exist before it is added to the signal
		// below.
		init();

		addFolioSignals(getCurrentFolio());

		_folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChanged);

		return super.onActivate();
	}

	protected void sendFolioUpdate(JSONObject folioUpdate, Folio folio) throws JSONException
	{
		JSONObject update = new JSONObject();
		update.put("update", folioUpdate);

		// Every folio update goes to readingService.currentFolio, whichever folio is passed.
		sendUpdate(update, "currentFolio");
	}

	@Override
	protected void init()
	{
		super.init();

		_currentFolioChanged = new Signal.Handler<ChangeSignalMessage<Folio>>()
		{
			public void onDispatch(ChangeSignalMessage<Folio> message)
			{
				onCurrentFolioChanged(message.getOldValue(), message.getNewValue());
			}
		};

	}

	private Folio getCurrentFolio()
	{
		return _folioViewModel.getCurrentFolio();
	}

	private void onCurrentFolioChanged(Folio oldFolio, Folio newFolio)
	{
		// Old signals are removed even when the new folio is null, and nothing is sent in that
		// case.
		removeFolioSignals(oldFolio);

		if (newFolio != null) {
			addFolioSignals(newFolio);
			try {
				sendUpdate(getFolioUpdateJson(newFolio));
			} catch (JSONException e) {
				DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			}
		}
	}

	private JSONObject getFolioUpdateJson(Folio newFolio) throws JSONException
	{
		JSONObject json = new JSONObject();
		// The result has the shape {"path":"readingService","update":{"currentFolio":{...}}}. The
		// mediator later overwrites 'path' with the same value.
		json.put("path", getName());

		JSONObject update = new JSONObject();
		update.put("currentFolio", getFolioJson(newFolio));
		json.put("update", update);

		return json;
	}
}
