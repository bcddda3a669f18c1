package de.gartatix.sonntag.and.foliomodel;

import android.net.Uri;

/** An image file (PNG, JPEG). */
public class RasterAsset extends Asset {
    public RasterAsset(Uri uri) {
        super(uri);
    }
}
