/*
 * Robolectric tests of how the content factory turns a tile into a view: a raster tile becomes a
 * crossfade view that shows its thumbnail first and then fades to the full image, a PDF tile
 * becomes a crossfade view with thumbnail, page and viewport layers, and an HTML tile becomes a
 * web view loading its page. Helpers write single-colour PNGs into the app's files directory, draw
 * a view at 4 x 2 to read the colour it shows, and collect the ready states a content object
 * reports while the UI thread runs.
 */
package de.gartatix.sonntag.and.content;

import static de.gartatix.sonntag.and.auth.FakeEntitlementServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.common.base.Charsets;
import com.google.common.io.Files;

import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.content.delegates.IContentLifecycle.ReadyState;
import de.gartatix.sonntag.and.foliomodel.HtmlAsset;
import de.gartatix.sonntag.and.foliomodel.PdfAsset;
import de.gartatix.sonntag.and.foliomodel.RasterAsset;
import de.gartatix.sonntag.and.foliomodel.Tile;
import de.gartatix.sonntag.and.jsapi.ReadingApiMediator;
import de.gartatix.sonntag.and.model.Article;
import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.utils.ModificationKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentFactoryTest {
    private final Context _context = MainApplication.getAppContext();
    /**
     * Taken from the application's object graph rather than built by hand, so it gets the
     * dependencies the app wires up.
     */
    private final ContentFactory _factory = MainApplication.getApplication().getApplicationGraph().get(ContentFactory.class);

    private static Article article(boolean trusted) {
        // The last argument is the flag the HTML test switches on and off; the key is owned by a
        // fresh object so no other owner shares it.
        return new Article(ModificationKey.forOwner(new Object()), "a1", "A", Uri.parse("file:///a1/article.xml"), trusted);
    }

    private RasterAsset image(String name, int color) throws Exception {
        // A 4 x 2 bitmap filled with one colour, matching the 4 x 2 size at which shownColor lays
        // views out.
        Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(_context.getFilesDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded pixel is exactly the colour written; the quality
            // argument of 100 does not matter for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new RasterAsset(Uri.fromFile(file));
    }

    /** The colour the view shows in its middle, laid out at 4 x 2. */
    private static int shownColor(View view) {
        // EXACTLY specs plus layout at the same size force the view to 4 x 2 whatever it would ask
        // for, so the pixel read comes from the layers as they are drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(4, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 4, 2);
        Bitmap shown = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // (2, 1) is the middle of a 4 x 2 bitmap; the result is ARGB, so opaque red reads as
        // 0xffff0000.
        return shown.getPixel(2, 1);
    }

    /** Runs the UI thread until the layer has tried to load and failed or shown. */
    private static List<ReadyState> loadStates(final IContent content, int count) throws Exception {
        final List<ReadyState> states = new ArrayList<ReadyState>();
        // Only dispatches after this registration are recorded; the list is returned live, so a
        // state that arrives after the wait still lands in it.
        content.getLifecycleDelegate().addReadyToDisplayHandler(new Signal.Handler<IContent>() {
            @Override
            public void onDispatch(IContent value) {
                states.add(value.getLifecycleDelegate().getReadyState());
            }
        });
        // count is a lower bound: the wait ends as soon as at least that many states have arrived.
        waitFor(() -> states.size() >= count);
        return states;
    }

    @Test
    public void rasterTileShowsItsThumbnailThenCrossfadesToTheImage() throws Exception {
        Tile tile = new Tile(image("page.png", Color.BLUE), image("thumb.png", Color.RED));
        // The cast checks that a raster tile yields a CrossfadeView; any other view would throw
        // here.
        final CrossfadeView view = (CrossfadeView) _factory.contentForTile(article(false), tile, _context);
        final List<String> seen = new ArrayList<String>();
        view.getLifecycleDelegate().addReadyToDisplayHandler(new Signal.Handler<IContent>() {
            @Override
            public void onDispatch(IContent value) {
                // Each entry pairs the state with the colour drawn at that moment, so one list
                // checks both the order of states and what was on screen.
                seen.add(value.getLifecycleDelegate().getReadyState() + " " + Integer.toHexString(shownColor(view)));
            }
        });
        loadStates(view, 2);
        // Both dispatches still show red, the thumbnail: COMPLETE arrives before the crossfade has
        // run.
        assertEquals(Arrays.asList("READY_TO_DISPLAY ffff0000", "COMPLETE ffff0000"), seen);

        // One second of looper time lets the crossfade finish: blue, the page image, now shows and
        // the first child, the thumbnail layer, is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Color.BLUE, shownColor(view));
        assertEquals(View.INVISIBLE, view.getChildAt(0).getVisibility());
    }

    @Test
    public void pdfTileHasThumbnailPageAndViewportLayers() throws Exception {
        File pdf = new File(_context.getFilesDir(), "story.pdf");
        // A hand-written one-page PDF whose page box is 4 by 2, like the layout the test draws at.
        Files.asCharSink(pdf, Charsets.US_ASCII).write("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>> endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>> endobj\n3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 4 2]>> endobj\n"
                + "xref\n0 4\n0000000000 65535 f \n0000000009 00000 n \n0000000053 00000 n \n0000000103 00000 n \n"
                + "trailer<</Size 4/Root 1 0 R>>\nstartxref\n163\n%%EOF\n");
        Tile tile = new Tile(new PdfAsset(Uri.fromFile(pdf), 0), image("thumb.png", Color.RED));
        CrossfadeView view = (CrossfadeView) _factory.contentForTile(article(false), tile, _context);
        // Three children, indexed below as 0 thumbnail, 1 page and 2 viewport.
        assertEquals(3, view.getChildCount());

        // This host's PdfRenderer cannot rasterise: page and viewport fail; the thumbnail stays.
        List<ReadyState> viewport = loadStates((IContent) view.getChildAt(2), 2);
        // The viewport reports LOADING and then NOT_READY once rendering fails.
        assertEquals(Arrays.asList(ReadyState.LOADING, ReadyState.NOT_READY), viewport);
        assertEquals(ReadyState.NOT_READY, ((IContent) view.getChildAt(1)).getLifecycleDelegate().getReadyState());
        // The crossfade view as a whole stays READY_TO_DISPLAY because its thumbnail loaded, and
        // red is what is drawn.
        assertEquals(ReadyState.READY_TO_DISPLAY, view.getLifecycleDelegate().getReadyState());
        assertEquals(Color.RED, shownColor(view));

        // Without a thumbnail there is no background layer.
        Tile bare = new Tile(new PdfAsset(Uri.fromFile(pdf), 0), null);
        // With a null thumbnail only the page and viewport layers remain, so the count drops from
        // three to two.
        assertEquals(2, ((CrossfadeView) _factory.contentForTile(article(false), bare, _context)).getChildCount());
    }

    @Test
    public void htmlTileLoadsItsPageAtTheAnchorWithTheApiOnlyWhenTrusted() {
        Uri page = Uri.fromFile(new File(_context.getFilesDir(), "page.html"));
        Tile tile = new Tile(new HtmlAsset(page), null);
        Article article = article(true);
        article.setNamedAnchor("part2");

        HtmlAssetView view = (HtmlAssetView) _factory.contentForTile(article, tile, _context);
        // The article's named anchor is appended to the page URI as a fragment, giving
        // ".../page.html#part2".
        assertEquals(page + "#part2", shadowOf(view).getLastLoadedUrl());
        assertEquals(ReadyState.LOADING, view.getLifecycleDelegate().getReadyState());
        // With the article flag set, a ReadingApiMediator is registered under the name
        // readingApiBridge.
        assertTrue(shadowOf(view).getJavascriptInterface("readingApiBridge") instanceof ReadingApiMediator);

        // A fresh article without the flag and without an anchor: the bare page URI is loaded and
        // no bridge is registered.
        HtmlAssetView again = (HtmlAssetView) _factory.contentForTile(article(false), tile, _context);
        assertEquals(page.toString(), shadowOf(again).getLastLoadedUrl());
        assertNull(shadowOf(again).getJavascriptInterface("readingApiBridge"));
    }
}
