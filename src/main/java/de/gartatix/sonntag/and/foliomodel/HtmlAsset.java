/*
 * Marks an Asset's URI as an HTML page; adds no state.
 */
package de.gartatix.sonntag.and.foliomodel;

import android.net.Uri;

/** An HTML page. */
public class HtmlAsset extends Asset {
    public HtmlAsset(Uri uri) {
        super(uri);
    }
}
