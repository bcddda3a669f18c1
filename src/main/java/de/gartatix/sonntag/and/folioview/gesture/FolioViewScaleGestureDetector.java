package de.gartatix.sonntag.and.folioview.gesture;

import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * Tells the folio's gesture listener of pinches on the reading screen.
 */
public class FolioViewScaleGestureDetector extends ScaleGestureDetector {

    public FolioViewScaleGestureDetector(Context context, FolioViewGestureListener listener) {
        super(context, listener);
    }
}
