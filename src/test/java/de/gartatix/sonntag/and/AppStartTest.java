/*
 * Checks a cold start under Robolectric. The application object must be MainApplication with its
 * graph built, and the package's launcher intent must name LibraryActivity. Bringing that activity
 * up must show the cover grid and make it the current activity.
 */
package de.gartatix.sonntag.and;

import android.content.Context;
import android.content.Intent;

import de.gartatix.sonntag.and.library.CoverGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsTheLibraryWithItsGrid() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof MainApplication);
        assertNotNull(((MainApplication) context).getApplicationGraph());

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LibraryActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through creation to resumed and visible, which the isShown
        // and current-activity checks rely on.
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class, launch).setup().get();

        CoverGridView grid = activity.findViewById(R.id.cover_grid);
        assertTrue(grid.isShown());
        assertSame(activity, MainApplication.getCurrentActivity());
    }
}
