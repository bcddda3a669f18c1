package de.gartatix.sonntag.and.jsapi;

import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.model.PropertyChange;
import de.gartatix.sonntag.and.signal.Signal;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the services that show folios to a page: the JSON of a folio, and updates of the
 * properties that change on the folios it follows.
 */
public abstract class FolioApiService extends JsApiService
{
    private Signal.Handler<List<PropertyChange<Folio>>> _folioChangedHandler = null;

    /**
     * Makes the handler that addFolioSignals attaches; call it before following any folio.
     */
    protected void init()
    {
        _folioChangedHandler = new Signal.Handler<List<PropertyChange<Folio>>>()
        {
            public void onDispatch(List<PropertyChange<Folio>> changes)
            {
                onFolioChanged(changes);
            }
        };
    }

    /**
     * The folio's state as the page sees it, or JSONObject.NULL for a null folio.
     */
    protected Object getFolioJson(Folio folio) throws JSONException
    {
        if (folio == null)
            return JSONObject.NULL;

        JSONObject json = new JSONObject();
        json.put("id", folio.getId());
        json.put("title", folio.getTitle());
        json.put("productId", folio.getProductId());
        json.put("entitlementType", folio.getEntitlementType());
        json.put("isFree", folio.isFree());
        json.put("isViewable", folio.isViewable());
        json.put("isInstalled", folio.isInstalled());
        return json;
    }

    /**
     * Follows the folio's changes; a null folio is ignored.
     */
    protected void addFolioSignals(Folio folio)
    {
        if (folio != null)
            folio.getChangedSignal().add(_folioChangedHandler);
    }

    /**
     * Stops following the folio's changes; a null folio is ignored.
     */
    protected void removeFolioSignals(Folio folio)
    {
        if (folio != null)
            folio.getChangedSignal().remove(_folioChangedHandler);
    }

    /**
     * Sends the changed properties of the folio (property name to new value) to the page.
     */
    protected abstract void sendFolioUpdate(JSONObject changedFields, Folio folio) throws JSONException;

    private void onFolioChanged(List<PropertyChange<Folio>> changes)
    {
        try {
            JSONObject changedFields = new JSONObject();
            for (PropertyChange<Folio> change : changes) {
                Object value = change.getNewValue();
                changedFields.put(change.getPropertyName(), value == null ? JSONObject.NULL : value);
            }
            sendFolioUpdate(changedFields, changes.get(0).getSource());
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }
}
