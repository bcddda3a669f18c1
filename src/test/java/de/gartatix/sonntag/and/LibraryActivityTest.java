/*
 * Drives LibraryActivity against data the test puts in place. Folios persisted before the activity
 * starts must come out as a title-sorted grid of covers whose column count follows orientation.
 * The banner page and the options menu must follow sign-in state against the fake entitlement
 * server. Helpers lay the grid out at a chosen width and read each row's shown titles back, so one
 * string such as "ABC|DE-|" captures the whole grid.
 */
package de.gartatix.sonntag.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import de.gartatix.sonntag.and.auth.AuthenticationFragment;
import de.gartatix.sonntag.and.auth.FakeEntitlementServer;
import de.gartatix.sonntag.and.folioview.FolioActivity;
import de.gartatix.sonntag.and.jsapi.LibraryApiMediator;
import de.gartatix.sonntag.and.library.CoverGridView;
import de.gartatix.sonntag.and.library.CoverGroup;
import de.gartatix.sonntag.and.library.CoverView;
import de.gartatix.sonntag.and.library.EntitlementBannerView;
import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.utils.ModificationKey;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {
    private final MainApplication _app = (MainApplication) RuntimeEnvironment.getApplication();
    private FakeEntitlementServer _server;

    @After
    public void tearDown() {
        // Only the banner test creates a server; in the grid test _server stays null and nothing
        // is stopped.
        if (_server != null) {
            _server.stop();
        }
    }

    @Test
    public void showsStoredFoliosAsCoversInRowsAndOpensViewableOnes() throws Exception {
        File png = new File(_app.getFilesDir(), "cover.png");
        // A real 3 by 4 pixel PNG in the app's files directory serves as every folio's preview, so
        // the preview load below has a file to decode.
        ImageIO.write(new BufferedImage(3, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        ModificationKey key = ModificationKey.forOwner(this);
        // Stored as f0..f4 with titles E,B,D,A,C, so sorted by title the first row is A (f3), B
        // (f1), C (f4); only f1, titled B, is made not viewable.
        String[] titles = {"E", "B", "D", "A", "C"};
        for (int i = 0; i < titles.length; i++) {
            Folio folio = new Folio(key, "f" + i);
            folio.setTitle(key, titles[i]);
            folio.setViewable(key, i != 1);
            folio.setPreviewUri(key, Uri.fromFile(png).toString());
            folio.persist();
        }
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        CoverGridView grid = activity.findViewById(R.id.cover_grid);
        // 600 dp in pixels, from the screen's horizontal density over the 160 dpi baseline: at 160
        // dpi this is 600 px, at 320 dpi 1200 px.
        int width600dp = (int) (600 * activity.getResources().getDisplayMetrics().xdpi / 160);

        // Portrait at 600 dp: 3 columns, sorted by title, the last cell empty.
        List<CoverGroup> rows = layout(grid, width600dp);
        assertEquals("ABC|DE-|", titles(rows));
        ImageView preview = (ImageView) rows.get(0).getCoverView(0).getChildAt(0);
        // The preview image is set some time after the grid appears, so this idles the main looper
        // until the first cover's image view has a drawable.
        FakeEntitlementServer.waitFor(() -> preview.getDrawable() != null);

        // Row 0, column 1 is B (f1), which is not viewable, so clicking it must start nothing.
        // Column 0 is A (f3), which must open FolioActivity with its id.
        rows.get(0).getCoverView(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        rows.get(0).getCoverView(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolioActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("f3", started.getStringExtra("folioId"));

        // Landscape at the same width: 4 columns.
        RuntimeEnvironment.setQualifiers("+land");
        // Only the qualifiers change and the grid is laid out again at the same pixel width; five
        // covers in 4 columns leave three empty cells in row two.
        assertEquals("ABCD|E---|", titles(layout(grid, width600dp)));
    }

    @Test
    public void bannerShowsSignedOutAndHidesSignedInWithAutoHide() throws Exception {
        _server = new FakeEntitlementServer(_app, false);
        // The controller is kept so the activity can be destroyed near the end of the test.
        ActivityController<LibraryActivity> controller = Robolectric.buildActivity(LibraryActivity.class).setup();
        LibraryActivity activity = controller.get();
        EntitlementBannerView banner = activity.findViewById(R.id.banner_content);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("file:///android_asset/banner/index.html", shadowOf(banner).getLastLoadedUrl());
        assertTrue(shadowOf(banner).getJavascriptInterface("libraryApiBridge") instanceof LibraryApiMediator);
        assertMenu(activity, false);
        // Pending fragment transactions are run at once so that the lookup by tag finds the form
        // the menu item opened.
        shadowOf(activity).clickMenuItem(R.id.library_action_sign_in);
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(activity.getFragmentManager().findFragmentByTag("authentication") instanceof AuthenticationFragment);

        // Signs in and out through the provider directly, not through the form, and idles the main
        // looper before each banner and menu check.
        assertTrue(activity._authenticationProvider.signIn("ann", "secret"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertMenu(activity, true);

        activity._authenticationProvider.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertMenu(activity, false);

        // Once the screen is gone, its page gets no more updates.
        LibraryApiMediator mediator = (LibraryApiMediator) shadowOf(banner).getJavascriptInterface("libraryApiBridge");
        // The handshake is sent before destroy, so its answer, ending in the '_initialize' call,
        // must stay the banner's last load even after the later sign-in.
        mediator.out("{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"bridge\"}}");
        mediator.out("{\"event\":{\"type\":\"LibraryAPIReady\",\"version\":\"1.1\",\"id\":\"banner\"}}");
        controller.destroy();
        activity._authenticationProvider.signIn("ann", "secret");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(banner).getLastLoadedUrl().endsWith("'_initialize');})()"));
    }

    /**
     * Idles the main looper before reading the menu; exactly one of sign in and sign out is
     * visible, and sign in is the one shown while signed out.
     */
    private static void assertMenu(LibraryActivity activity, boolean signedIn) {
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertEquals(!signedIn, menu.findItem(R.id.library_action_sign_in).isVisible());
        assertEquals(signedIn, menu.findItem(R.id.library_action_sign_out).isVisible());
    }

    /**
     * Measures and lays out the grid twice at the given width with a fixed 5000 px height. It then
     * returns the CoverGroup children in child order as rows and skips children of any other type.
     */
    private static List<CoverGroup> layout(CoverGridView grid, int width) {
        for (int i = 0; i < 2; i++) {
            grid.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(5000, MeasureSpec.EXACTLY));
            grid.layout(0, 0, width, 5000);
        }
        List<CoverGroup> rows = new ArrayList<CoverGroup>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof CoverGroup) {
                rows.add((CoverGroup) grid.getChildAt(i));
            }
        }
        return rows;
    }

    /** The titles shown, row by row, "-" for a hidden cell. */
    private static String titles(List<CoverGroup> rows) {
        StringBuilder shown = new StringBuilder();
        for (CoverGroup row : rows) {
            for (int column = 0; column < row.getNumColumns(); column++) {
                CoverView cover = row.getCoverView(column);
                // Child 1 of a cover is read as its title. Any cover not VISIBLE counts as an
                // empty cell, and every row, full or not, ends with '|'.
                shown.append(cover.getVisibility() == View.VISIBLE ? ((TextView) cover.getChildAt(1)).getText() : "-");
            }
            shown.append('|');
        }
        return shown.toString();
    }
}
