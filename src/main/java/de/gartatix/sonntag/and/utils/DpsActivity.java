package de.gartatix.sonntag.and.utils;

import android.app.Activity;

/**
 * Base activity of the app's screens.
 */
public class DpsActivity extends Activity {
}
