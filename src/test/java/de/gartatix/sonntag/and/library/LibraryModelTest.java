/*
 * Checks that the library model reads each folio's Folio.xml manifest and that removal honours the
 * modification key. The test first writes a manifest for "issue1", then persists two viewable
 * folios: one pointing at that manifest and one pointing at a folder that has none. Only after
 * that does it take LibraryModel and LibraryViewModel from the application graph, so the model
 * finds both folios. It then compares the in-memory viewable state, the stored state after
 * persist, and the changed signal of the view model around two removal attempts.
 */
package de.gartatix.sonntag.and.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import dagger.ObjectGraph;

import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.foliomodel.SupportedOrientations;
import de.gartatix.sonntag.and.folioview.FolioActivity;
import de.gartatix.sonntag.and.library.model.LibraryModel;
import de.gartatix.sonntag.and.library.model.LibraryViewModel;
import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.persistence.PersistenceManager;
import de.gartatix.sonntag.and.utils.ModificationKey;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryModelTest {

    @Test
    public void loadsManifestsAndRemovesFoliosOnlyWithItsKey() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        File root = new File(app.getFilesDir(), "issue1");
        root.mkdirs();
        // The manifest declares two articles and the orientation "portrait", which the assertions
        // below expect as 2 articles and PORTRAIT_ONLY.
        Files.write(new File(root, "Folio.xml").toPath(), ("<folio id=\"issue1\" title=\"Issue 1\" orientations=\"portrait\">"
                + "<article id=\"a1\" href=\"a1.xml\"/><article id=\"a2\" href=\"a2.xml\"/></folio>").getBytes("UTF-8"));
        // Key owned by the test, not the model; the first removal attempt reuses it.
        ModificationKey key = ModificationKey.forOwner(this);
        for (String id : new String[] {"issue1", "broken"}) {
            Folio folio = new Folio(key, id);
            // "broken" points at a "none" folder that is never created, so its root has no
            // Folio.xml.
            folio.setRootUri(key, Uri.fromFile(id.equals("broken") ? new File(app.getFilesDir(), "none") : root).toString());
            folio.setViewable(key, true);
            folio.persist();
        }
        ObjectGraph graph = app.getApplicationGraph();
        LibraryModel model = graph.get(LibraryModel.class);
        LibraryViewModel viewModel = graph.get(LibraryViewModel.class);

        Folio issue = model.getFolios().get("issue1");
        assertEquals(2, issue.getArticles().size());
        assertEquals("Issue 1", issue.getTitle());
        assertEquals(SupportedOrientations.PORTRAIT_ONLY, issue.getSupportedOrientations());
        assertTrue(model.getFolios().get("broken").getArticles().isEmpty());
        // A folio without a readable Folio.xml does not open; the database keeps it viewable.
        assertTrue(issue.isViewable());
        assertFalse(model.getFolios().get("broken").isViewable());
        // Opening the reader for "broken" by its folioId extra ends with the activity already
        // finishing right after create.
        assertTrue(Robolectric.buildActivity(FolioActivity.class, new Intent(app, FolioActivity.class)
                .putExtra("folioId", "broken")).create().get().isFinishing());
        // Persisting through the model first means the check below also covers what the model
        // writes back, not only the rows saved above.
        model.persist();
        assertTrue(graph.get(PersistenceManager.class).loadFolios(key).stream().allMatch(Folio::isViewable));

        AtomicInteger changes = new AtomicInteger();
        // Counts every changed signal from the view model from this point on.
        viewModel.getChangedSignal().add(value -> changes.incrementAndGet());
        // Removal with a key the model does not own leaves the map unchanged and throws nothing.
        model.removeFolios(key, Collections.singletonList(issue));
        assertEquals(2, model.getFolios().size());
        // Only a key owned by the model itself removes the folio.
        model.removeFolios(ModificationKey.forOwner(model), Collections.singletonList(issue));
        assertEquals(Collections.singleton("broken"), model.getFolios().keySet());
        assertEquals(1, viewModel.getDisplayableFolios().size());
        // A count of 1 means the rejected removal signalled nothing and the accepted one signalled
        // once.
        assertEquals(1, changes.get());
    }
}
