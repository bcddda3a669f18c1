package de.gartatix.sonntag.and.jsapi;

import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The "dialogService" JavaScript service (dialogs). It gives the page its path and has no action.
 */
@Singleton
public class DialogApi extends JsApiService
{
    @Inject
    DialogApi()
    {
    }

    @Override
    public String getName()
    {
        return "dialogService";
    }

    /**
     * {"path":"dialogService"}.
     */
    @Override
    protected JSONObject getInitJson()
    {
        return new JSONObject(Collections.singletonMap("path", getName()));
    }
}
