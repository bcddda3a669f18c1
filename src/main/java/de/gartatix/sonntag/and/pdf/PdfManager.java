package de.gartatix.sonntag.and.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Renders pages of the folio's PDF files with the framework's PdfRenderer. Each file is opened
 * once and stays open until closeDocuments. A PdfRenderer renders one page at a time, so calls
 * are serialised.
 */
@Singleton
public class PdfManager {
    private final Map<String, PdfRenderer> _documents = new HashMap<String, PdfRenderer>();

    @Inject
    public PdfManager() {
    }

    /**
     * Renders the page (0-based) of the PDF file at the URI, one pixel per point times the scale.
     * Unless transparent, the page is drawn on white. Throws when the file cannot be read or the
     * host cannot rasterise PDF.
     */
    public synchronized Bitmap renderPage(Uri uri, int pageIndex, float scale, boolean transparent) throws IOException {
        final PdfRenderer document = openDocument(uri.getPath());
        final PdfRenderer.Page page = document.openPage(pageIndex);
        try {
            final Bitmap bitmap = Bitmap.createBitmap(Math.round(page.getWidth() * scale),
                    Math.round(page.getHeight() * scale), Bitmap.Config.ARGB_8888);
            if (!transparent) {
                bitmap.eraseColor(Color.WHITE);
            }
            final Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            page.close();
        }
    }

    /**
     * Closes every open PDF file.
     */
    public synchronized void closeDocuments() {
        for (PdfRenderer document : _documents.values()) {
            document.close();
        }
        _documents.clear();
    }

    private PdfRenderer openDocument(String path) throws IOException {
        PdfRenderer document = _documents.get(path);
        if (document == null) {
            final ParcelFileDescriptor file = ParcelFileDescriptor.open(new File(path),
                    ParcelFileDescriptor.MODE_READ_ONLY);
            try {
                document = new PdfRenderer(file);
            } catch (RuntimeException | LinkageError e) {
                // A host without the framework's native PDF part (a JVM test host) fails here.
                throw new IOException("This host cannot rasterise PDF: PdfRenderer cannot open " + path, e);
            }
            _documents.put(path, document);
        }
        return document;
    }
}
