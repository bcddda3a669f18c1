package de.gartatix.sonntag.and.foliomodel;

import android.net.Uri;

/** One page (0-based) of a PDF file. */
public class PdfAsset extends Asset {
    public final int page;

    public PdfAsset(Uri uri, int page) {
        super(uri);
        this.page = page;
    }
}
