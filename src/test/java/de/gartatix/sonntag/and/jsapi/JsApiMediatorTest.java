/*
 * Tests the JavaScript API mediators through a page object that feeds JSON messages to a mediator
 * and reads back what the mediator loads into the web view. The library page is checked for its
 * service list at start, a call's reply carrying the callback id, and updates as folios are added,
 * changed and removed and as the network changes; the reading page for the current folio and its
 * changes. Every update is read from the last loaded URL, so each check reads the single update
 * caused by the step just before it.
 */
package de.gartatix.sonntag.and.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.folioview.model.FolioViewModel;
import de.gartatix.sonntag.and.library.model.LibraryModel;
import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.utils.ModificationKey;

import dagger.ObjectGraph;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class JsApiMediatorTest {
    private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();

    @Test
    public void libraryPageGetsItsServicesAnswersAndLibraryChanges() throws Exception {
        TestPage page = new TestPage(true);
        JSONArray init = page.payload("_initialize");
        // Order matters: the initialise payload is compared index by index and must hold exactly
        // these eight services.
        String[] paths = { "authenticationService", "libraryService", "transactionService", "dialogService",
                "deviceService", "configurationService", "analyticsService", "settingsService" };
        assertEquals(paths.length, init.length());
        for (int i = 0; i < paths.length; ++i) {
            assertEquals(paths[i], init.getJSONObject(i).getString("path"));
        }

        // The reply goes to the configurationService path and echoes callbackId c7, which lets the
        // page match it to its call.
        page.call("configurationService", "{'method':'canOpenURL','url':'http://example.com/','callbackId':'c7'}");
        JSONObject reply = page.update();
        assertEquals("configurationService", reply.getString("path"));
        assertEquals("c7", reply.getJSONObject("update").getString("callbackId"));
        assertTrue(reply.getJSONObject("update").has("urlCanBeOpened"));

        LibraryModel library = _graph.get(LibraryModel.class);
        ModificationKey key = ModificationKey.forOwner(library);
        Folio folio = new Folio(key, "f1");
        // Putting the folio into the library model is enough for an add on
        // libraryService.folioMap.
        library.getFolios().put("f1", folio);
        JSONObject added = page.update();
        assertEquals("libraryService.folioMap", added.getString("path"));
        assertEquals("f1", added.getJSONArray("add").getJSONObject(0).getString("id"));

        // A field change on a folio already sent becomes an update on that folio's own path, keyed
        // by its id.
        folio.setTitle(key, "May");
        JSONObject changed = page.update();
        assertEquals("libraryService.folioMap['f1']", changed.getString("path"));
        assertEquals("May", changed.getJSONObject("update").getString("title"));

        library.removeFolios(key, Collections.singletonList(folio));
        JSONObject removed = page.update();
        assertEquals("f1", removed.getJSONArray("remove").getString(0));

        Context app = MainApplication.getAppContext();
        // The shadow connectivity manager now reports a connected Wi-Fi network; running the
        // broadcast makes the mediator push networkType WIFI to deviceService.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject network = page.update();
        assertEquals("deviceService", network.getString("path"));
        assertEquals("WIFI", network.getJSONObject("update").getString("networkType"));

        // A removed folio is no longer followed; bad JSON and an action without destination send nothing.
        page.webView.loadUrl("about:blank");
        folio.setTitle(key, "June");
        page.send("{'event':");
        page.send("{'event':{'type':'LibraryAPIActions','actions':[{'action':'call','data':{}}]}}");
        assertEquals("about:blank", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void readingPageGetsTheCurrentFolioAndItsChanges() throws Exception {
        // false builds a reading mediator, whose first initialise entry is readingService with a
        // null currentFolio.
        TestPage page = new TestPage(false);
        JSONObject init = page.payload("_initialize").getJSONObject(0);
        assertEquals("readingService", init.getString("path"));
        assertTrue(init.getJSONObject("update").isNull("currentFolio"));

        ModificationKey key = ModificationKey.forOwner(this);
        Folio folio = new Folio(key, "f2");
        // Setting the current folio pushes it whole to readingService; later field changes go to
        // readingService.currentFolio.
        _graph.get(FolioViewModel.class).setCurrentFolio(folio);
        JSONObject current = page.update();
        assertEquals("readingService", current.getString("path"));
        assertEquals("f2", current.getJSONObject("update").getJSONObject("currentFolio").getString("id"));

        folio.setFree(key, true);
        JSONObject changed = page.update();
        assertEquals("readingService.currentFolio", changed.getString("path"));
        assertTrue(changed.getJSONObject("update").getBoolean("isFree"));
    }
}
