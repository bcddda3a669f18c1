package de.gartatix.sonntag.and.foliomodel;

import android.net.Uri;

/**
 * A web view laid over an article at the given bounds, in pixels of the article.
 */
public class WebviewOverlay {
    public final String id;
    public final Uri uri;
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public WebviewOverlay(String id, Uri uri, int x, int y, int width, int height) {
        this.id = id;
        this.uri = uri;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
