package de.gartatix.sonntag.and.jsapi;

import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The "folioDataService" JavaScript service (the data of the folio being read). It gives the page its path and has no action.
 */
@Singleton
public class FolioDataApi extends JsApiService
{
    @Inject
    FolioDataApi()
    {
    }

    @Override
    public String getName()
    {
        return "folioDataService";
    }

    /**
     * {"path":"folioDataService"}.
     */
    @Override
    protected JSONObject getInitJson()
    {
        return new JSONObject(Collections.singletonMap("path", getName()));
    }
}
