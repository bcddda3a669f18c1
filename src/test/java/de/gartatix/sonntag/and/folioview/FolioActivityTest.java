/*
 * Robolectric tests of the reading screen: folios are written to disk or put into the library
 * model, the activity is opened by directory or by id, and the tests check the first article
 * shown, page turns by fling, finishing on unmounted storage or bad folios, the drawer, the HUD,
 * touches on web overlays, and link navigation with saved positions. The article on screen is
 * recognised by its overlay, whose id ov<i> names article i. Because loading runs in the
 * background, waits step the main looper in small increments, drawing a frame each time, until the
 * awaited overlay or state appears.
 */
package de.gartatix.sonntag.and.folioview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import de.gartatix.sonntag.and.LibraryActivity;
import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.R;
import de.gartatix.sonntag.and.content.overlays.web.WebOverlayView;
import de.gartatix.sonntag.and.foliomodel.parser.FolioXmlReader;
import de.gartatix.sonntag.and.folioview.view.FolioDrawerLayout;
import de.gartatix.sonntag.and.library.model.LibraryModel;
import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.persistence.PersistenceManager;
import de.gartatix.sonntag.and.utils.ModificationKey;
import de.gartatix.sonntag.and.webview.DpsWebViewJavascriptInterface;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FolioActivityTest {
    /**
     * Cast to MainApplication for access to its object graph.
     */
    private final MainApplication _app = (MainApplication) RuntimeEnvironment.getApplication();

    /**
     * A folio of n articles; article i has a raster tile and a web overlay "ov<i>" at 0,0 (50x50).
     */
    private File writeFolio(String id, String binding, int n) throws Exception {
        // One directory per folio id under the files directory; if it already exists, mkdirs does
        // nothing and the files below are overwritten.
        File dir = new File(_app.getFilesDir(), id);
        dir.mkdirs();
        // Every raster tile points at this one 4 x 4 PNG; only the overlay ids differ between
        // articles.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "p.png"));
        // binding is written as given; the tests show that left opens at a0 and right opens at the
        // last article.
        StringBuilder xml = new StringBuilder("<folio id=\"" + id + "\" binding=\"" + binding + "\">");
        for (int i = 0; i < n; i++) {
            xml.append("<article id=\"a" + i + "\" title=\"A" + i + "\" href=\"a" + i + ".xml\"/>");
            write(new File(dir, "a" + i + ".xml"), "<article><tile type=\"raster\" src=\"p.png\"/><overlay id=\"ov" + i
                    + "\" src=\"ov.html\" x=\"0\" y=\"0\" width=\"50\" height=\"50\"/></article>");
        }
        write(new File(dir, "Folio.xml"), xml + "</folio>");
        return dir;
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /**
     * Builds the controller without running the lifecycle; callers choose setup() for the full
     * start or create() for onCreate only.
     */
    private ActivityController<FolioActivity> open(String extra, String value) {
        return Robolectric.buildActivity(FolioActivity.class, new Intent(_app, FolioActivity.class).putExtra(extra, value));
    }

    /**
     * Runs the UI thread's work and time on, drawing a frame each step as the screen would (the
     * drawer slides while drawn), until the condition holds; background work goes on meanwhile.
     */
    private static void waitFor(FolioActivity activity, BooleanSupplier condition) throws InterruptedException {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // At most 500 steps of 20 ms looper time plus 10 ms real sleep, about 10 s simulated and 5
        // s of wall time, before giving up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
            Thread.sleep(10);
        }
        // Checked again after the loop, so running out of steps fails the test rather than
        // returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The web overlay the screen shows, once its article's tiles are ready; it names the article.
     */
    private static WebOverlayView shownOverlay(FolioActivity activity) {
        return findOverlay(activity.findViewById(android.R.id.content));
    }

    private static WebOverlayView findOverlay(View view) {
        if (view instanceof WebOverlayView) {
            // An overlay counts only if its parent is shown, which skips overlays of articles that
            // are laid out but hidden.
            return ((View) view.getParent()).isShown() ? (WebOverlayView) view : null;
        }
        // Depth-first over children in order; the first shown overlay wins, and for a view that is
        // not a group the loop does not run.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebOverlayView found = findOverlay(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void waitForArticle(FolioActivity activity, String overlayId) throws InterruptedException {
        // overlayId is compared with the id of the overlay's folio model.
        waitFor(activity, () -> shownOverlay(activity) != null && overlayId.equals(shownOverlay(activity).getFolioOverlay().id));
    }

    private static void touch(FolioActivity activity, int action, float... xy) {
        // xy holds x, y pairs, so two floats make one pointer and four make two; pointer ids are
        // 0, 1, ... in argument order.
        int pointers = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time equals event time; the trailing arguments are meta state 0, buttons 0, x and y
        // precision 1, device 0, edge flags 0, source 0 and flags 0.
        long now = SystemClock.uptimeMillis();
        // Dispatched at the decor view, so the event passes the drawer and every layer as a screen
        // touch would.
        activity.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(now, now, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * A tap, confirmed as single once the double-tap time has passed.
     */
    private static void tap(FolioActivity activity, float x, float y) {
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, MotionEvent.ACTION_UP, x, y);
        // 400 ms is beyond the platform's default double-tap timeout of 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * A fast horizontal swipe at height y.
     */
    private static void fling(FolioActivity activity, float fromX, float toX, float y) {
        touch(activity, MotionEvent.ACTION_DOWN, fromX, y);
        // Two 10 ms steps: a move to halfway, then up at the end; from 300 to 100 the finger moves
        // to 200 and lifts at 100, 200 px in 20 ms.
        for (int i = 1; i <= 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            touch(activity, i == 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 2, y);
        }
    }

    @Test
    public void sideLoadedFolioStartsAtItsBindingsFirstArticleAndFlingsTurnItsPages() throws Exception {
        // Two articles bound left: the reader opens at a0, shown by overlay ov0.
        FolioActivity left = open("folio_dir", writeFolio("left", "left", 2).getPath()).setup().get();
        waitForArticle(left, "ov0");
        // Right to left goes forward; at the end nothing moves; a page turn saves no position.
        fling(left, 300, 100, 300);
        waitForArticle(left, "ov1");
        fling(left, 300, 100, 300);
        // The second fling, made at the last article, leaves a1 current.
        assertEquals("a1", left._navigationController.getCurrentArticle().getId());
        assertFalse(left._navigationController.canGoToPreviousReadingPosition());

        FolioActivity right = open("folio_dir", writeFolio("right", "right", 2).getPath()).setup().get();
        // A right-bound folio of two opens at a1, and the same right-to-left fling moves to a0.
        waitForArticle(right, "ov1");
        assertEquals("right", right._viewModel.getCurrentFolio().getId());
        fling(right, 300, 100, 300);
        waitForArticle(right, "ov0");
    }

    @Test
    public void libraryFolioOpensByIdAndClosesWhenItsStorageGoes() throws Exception {
        LibraryModel library = _app.getApplicationGraph().get(LibraryModel.class);
        ModificationKey key = ModificationKey.forOwner(library);
        File dir = writeFolio("lib", "left", 1);
        Folio folio = new Folio(key, "lib");
        // The manifest is parsed from the written Folio.xml with the directory as root URI, then
        // the folio is made viewable on volume internal so the activity can open it by id.
        folio.updateFromManifest(key, _app.getApplicationGraph().get(FolioXmlReader.class)
                .readTopLevelFolioXml(new FileInputStream(new File(dir, "Folio.xml")), Uri.fromFile(dir)));
        folio.setViewable(key, true);
        folio.setVolumeId(key, "internal");
        library.getFolios().put("lib", folio);

        FolioActivity activity = open("folioId", "lib").setup().get();
        waitForArticle(activity, "ov0");
        // The unmount broadcast names a path under /mnt/sd; with the folio on internal the
        // activity keeps running.
        Intent unmounted = new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///mnt/sd"));
        _app.sendBroadcast(unmounted);
        // idle runs the queued broadcast delivery on the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // With the folio's volume now sd, the same broadcast finishes the activity.
        folio.setVolumeId(key, "sd");
        _app.sendBroadcast(unmounted);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownUnviewableAndBrokenFoliosEndTheActivity() throws Exception {
        LibraryModel library = _app.getApplicationGraph().get(LibraryModel.class);
        // Added without setViewable, this folio is not viewable, so opening it by id finishes the
        // activity.
        library.getFolios().put("hidden", new Folio(ModificationKey.forOwner(library), "hidden"));
        // create() alone suffices: the activity already finishes in onCreate for an unknown id.
        assertTrue(open("folioId", "unknown").create().get().isFinishing());
        assertTrue(open("folioId", "hidden").create().get().isFinishing());

        File dir = writeFolio("broken", "left", 2);
        // An empty orientations attribute, and then text that is not XML at all, each end the
        // activity during create.
        write(new File(dir, "Folio.xml"), "<folio id=\"broken\" orientations=\"\"><article id=\"a0\" href=\"a0.xml\"/></folio>");
        assertTrue(open("folio_dir", dir.getPath()).create().get().isFinishing());
        write(new File(dir, "Folio.xml"), "not a folio");
        assertTrue(open("folio_dir", dir.getPath()).create().get().isFinishing());

        // The second article's XML names a tile type that does not exist: the lazy parse fails.
        write(new File(dir, "Folio.xml"), "<folio id=\"broken\"><article id=\"a0\" href=\"a0.xml\"/>"
                + "<article id=\"a1\" href=\"a1.xml\"/></folio>");
        write(new File(dir, "a1.xml"), "<article><tile type=\"video\" src=\"v.mp4\"/></article>");
        // This Folio.xml parses, so setup succeeds; the failure comes later, when a1's tile type
        // is read, so the test waits for the finish.
        FolioActivity activity = open("folio_dir", dir.getPath()).setup().get();
        waitFor(activity, activity::isFinishing);
    }

    @Test
    public void drawerHudAndGesturesOfTheReadingScreen() throws Exception {
        FolioActivity activity = open("folio_dir", writeFolio("gestures", "left", 2).getPath()).setup().get();
        waitForArticle(activity, "ov0");
        // The drawer layout is found as the first child of the content root.
        FolioDrawerLayout drawer = (FolioDrawerLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        // The menu key opens the left drawer and choosing the table of contents item closes it;
        // both are waited for because the drawer animates.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        waitFor(activity, () -> drawer.isDrawerOpen(Gravity.LEFT));
        shadowOf(activity).clickMenuItem(R.id.folio_action_toc);
        waitFor(activity, () -> !drawer.isDrawerVisible(Gravity.LEFT));

        // A tap on no web view toggles the HUD; a tap on the web overlay loads it instead.
        assertFalse(activity.getActionBar().isShowing());
        // The overlay covers 0 to 50 on both axes, so 160, 300 is off every web view and each tap
        // flips the action bar.
        tap(activity, 160, 300);
        assertTrue(activity.getActionBar().isShowing());
        tap(activity, 160, 300);
        assertFalse(activity.getActionBar().isShowing());
        // Robolectric's web views take no frame from layout (their provider is a stub): set it here.
        WebOverlayView overlay = shownOverlay(activity);
        // With this frame the overlay covers 0 to 50 on both axes, so a tap at 20, 20 lands on it.
        overlay.setRight(50);
        overlay.setBottom(50);
        tap(activity, 20, 20);
        assertFalse(activity.getActionBar().isShowing());
        // The overlay loads ov.html from the folio's own directory.
        assertEquals(Uri.fromFile(new File(_app.getFilesDir(), "gestures/ov.html")).toString(),
                ((ShadowWebView) shadowOf(overlay)).getLastLoadedUrl());

        // Loaded: a touch its page took neither toggles the HUD nor, flung, turns the page.
        overlay.onPageFinished();
        DpsWebViewJavascriptInterface bridge = (DpsWebViewJavascriptInterface) ((ShadowWebView) shadowOf(overlay))
                .getJavascriptInterface("dpsWebViewBridge");
        // The last argument says the page took the touchstart; with true, the tap and a 45 to 5
        // fling at the overlay's height are left to the page, so the HUD stays hidden and a0 stays
        // current.
        bridge.jsEvent("touchstart", 20, 20, 50, 50, true);
        tap(activity, 20, 20);
        fling(activity, 45, 5, 20);
        assertFalse(activity.getActionBar().isShowing());
        assertEquals("a0", activity._navigationController.getCurrentArticle().getId());
        // With false the page declines the touch, so the next tap reaches the reader and shows the
        // HUD.
        bridge.jsEvent("touchstart", 20, 20, 50, 50, false);
        tap(activity, 20, 20);
        assertTrue(activity.getActionBar().isShowing());

        touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        // POINTER_DOWN with index 1 shifted into the action adds a second finger at 200, 200;
        // moving the two to 50, 50 and 300, 300 spreads them, which starts a scale gesture.
        touch(activity, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 200);
        touch(activity, MotionEvent.ACTION_MOVE, 50, 50, 300, 300);
        assertTrue(activity._gestureDetector.isScaling());
    }

    @Test
    public void linksMoveTheReaderAndBackReturnsToSavedPositions() throws Exception {
        File dir = writeFolio("links", "left", 3);
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<FolioActivity> controller = open("folio_dir", dir.getPath()).setup();
        FolioActivity activity = controller.get();
        waitForArticle(activity, "ov0");
        RoboMenu menu = new RoboMenu(activity);
        // The menu filled by the activity gives a handle on the back item; it starts hidden.
        activity.onCreateOptionsMenu(menu);
        MenuItem back = menu.findItem(R.id.folio_action_back);
        assertFalse(back.isVisible());

        // A goto link to index 2 jumps to a2 and saves the position left, which makes back
        // visible.
        activity._navigationController.handleGoToUri(Uri.parse("goto://2"));
        waitForArticle(activity, "ov2");
        assertTrue(back.isVisible());
        // Pausing stores the folio; the wait polls the database until the links folio has focus
        // index 2 and the folio directory as root URI.
        controller.pause();
        PersistenceManager persistence = _app.getApplicationGraph().get(PersistenceManager.class);
        waitFor(activity, () -> {
            try {
                return persistence.loadFolios(ModificationKey.forOwner(this)).stream()
                        .anyMatch(f -> f.getId().equals("links") && f.getScrollPosition().getFocusIndex() == 2
                                && Uri.fromFile(dir).toString().equals(f.getRootUri()));
            } catch (java.sql.SQLException e) {
                // BooleanSupplier cannot throw checked exceptions, so the SQLException is rethrown
                // unchecked to fail the test.
                throw new AssertionError(e);
            }
        });
        controller.resume();

        // A navto link by article id with an anchor moves to a1 and saves another position.
        activity._navigationController.handleNavToUri(Uri.parse("navto://a1#part"));
        waitForArticle(activity, "ov1");
        // Back returns through saved positions in reverse: first a2, then a0, after which none is
        // left and back hides.
        shadowOf(activity).clickMenuItem(R.id.folio_action_back);
        waitForArticle(activity, "ov2");
        assertTrue(back.isVisible());
        shadowOf(activity).clickMenuItem(R.id.folio_action_back);
        waitForArticle(activity, "ov0");
        assertFalse(back.isVisible());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent library = shadowOf(activity).getNextStartedActivity();
        assertEquals(LibraryActivity.class.getName(), library.getComponent().getClassName());
        // The mask checks that CLEAR_TOP is set whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, library.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
