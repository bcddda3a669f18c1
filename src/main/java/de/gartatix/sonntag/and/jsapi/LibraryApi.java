/*
 * Publishes the library's folio collection to JavaScript as 'libraryService'. Activation hooks the
 * add and remove signals on the folio map and the signals on each folio. The init data lists every
 * folio, and later additions, removals and folio changes are sent as updates under the folioMap
 * path.
 */
package de.gartatix.sonntag.and.jsapi;

import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.library.model.LibraryModel;
import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.signal.collection.SignalingMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class LibraryApi extends FolioApiService
{
	private Signal.Handler<List<Folio>> _folioRemovedHandler = null;
	private Signal.Handler<List<Folio>> _folioAddedHandler = null;
	private LibraryModel _libraryModel = null;

	@Inject
	LibraryApi(LibraryModel libraryModel)
	{
		_libraryModel = libraryModel;
	}

	public String getName()
	{
		return "libraryService";
	}

	public JSONObject onActivate()
	{
		// init() must run first, because it creates the two handlers registered just below, which
		// would otherwise still be null.
		init();

		SignalingMap<String, Folio> folios = _libraryModel.getFolios();
		if (folios != null) {
			folios.getAddSignal().add(_folioAddedHandler);
			folios.getRemoveSignal().add(_folioRemovedHandler);

			// make sure we have listeners on all existing folios
			for (Folio folio : folios.values())
				addFolioSignals(folio);
		}

		return super.onActivate();
	}

	@Override
	protected JSONObject getInitJson()
	{
		JSONObject json = null;

		try {
			json = new JSONObject();
			json.put("path", getName());

			JSONObject update = new JSONObject();

			JSONArray folios = new JSONArray();
			SignalingMap<String, Folio> libraryFolios = _libraryModel.getFolios();
			// Reads from a clone of the live map. With no map at all, 'folioMap' is an empty
			// array, giving {"path":"libraryService","update":{"folioMap":[]}}.
			Map<String, Folio> folioMap = libraryFolios != null ? libraryFolios.clone() : null;
			if (folioMap != null) {
				for (Folio folio : folioMap.values())
					folios.put(getFolioJson(folio));
			}
			update.put("folioMap", folios);

			json.put("update", update);
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			// Any JSON failure returns null, which JsApiMediator.initializeServices skips.
			json = null;
		}

		return json;
	}

	@Override
	protected void init()
	{
		super.init();

		_folioAddedHandler = new Signal.Handler<List<Folio>>()
		{
			public void onDispatch(List<Folio> values)
			{
				onFolioAdded(values);
			}
		};

		_folioRemovedHandler = new Signal.Handler<List<Folio>>()
		{
			public void onDispatch(List<Folio> values)
			{
				onFolioRemoved(values);
			}
		};
	}

	protected void sendFolioUpdate(JSONObject folioUpdate, Folio folio) throws JSONException
	{
		JSONObject update = new JSONObject();
		update.put("update", folioUpdate);

		// For a folio with id f1 the full path becomes libraryService.folioMap['f1'].
		sendUpdate(update, "folioMap[\'" + folio.getId() + "\']");
	}

	private void sendFolioMapUpdate(JSONObject folioMapUpdate) throws JSONException
	{
		sendUpdate(folioMapUpdate, "folioMap");
	}

	private void onFolioAdded(List<Folio> folios)
	{
		try {
			JSONObject update = new JSONObject();
			JSONArray folioArray = new JSONArray();

			for (Folio folio : folios) {
				// Hooks each new folio's signals, as onActivate does for existing ones, then sends
				// all of the new folios in one {"add":[...]} update.
				addFolioSignals(folio);
				folioArray.put(getFolioJson(folio));
			}

			update.put("add", folioArray);

			sendFolioMapUpdate(update);

		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}

	private void onFolioRemoved(List<Folio> folios)
	{
		try {
			JSONObject update = new JSONObject();
			JSONArray folioArray = new JSONArray();

			for (Folio folio : folios) {
				// Unhooks each folio and sends only the ids, as {"remove":[id,...]}.
				removeFolioSignals(folio);
				folioArray.put(folio.getId());
			}

			update.put("remove", folioArray);

			sendFolioMapUpdate(update);

		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}
}
