package de.gartatix.sonntag.and.content;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * Makes the bitmap of one asset. Called off the UI thread; may take long.
 */
public interface Renderer {

    /**
     * Returns the asset's bitmap, or throws when it cannot be made.
     */
    Bitmap render() throws IOException;
}
