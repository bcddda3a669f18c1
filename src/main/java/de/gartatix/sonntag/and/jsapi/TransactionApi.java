package de.gartatix.sonntag.and.jsapi;

import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The "transactionService" JavaScript service (purchases). It gives the page its path and has no action.
 */
@Singleton
public class TransactionApi extends JsApiService
{
    @Inject
    TransactionApi()
    {
    }

    @Override
    public String getName()
    {
        return "transactionService";
    }

    /**
     * {"path":"transactionService"}.
     */
    @Override
    protected JSONObject getInitJson()
    {
        return new JSONObject(Collections.singletonMap("path", getName()));
    }
}
