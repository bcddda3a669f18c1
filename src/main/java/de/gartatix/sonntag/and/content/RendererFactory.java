package de.gartatix.sonntag.and.content;

import android.graphics.Bitmap;

import de.gartatix.sonntag.and.foliomodel.PdfAsset;
import de.gartatix.sonntag.and.foliomodel.RasterAsset;
import de.gartatix.sonntag.and.image.BitmapFactory;
import de.gartatix.sonntag.and.model.Article;
import de.gartatix.sonntag.and.pdf.PdfManager;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the renderers of the content layers. Asset URIs are file URIs; the article is the one the
 * asset belongs to.
 */
@Singleton
public class RendererFactory {
    /**
     * The viewport layer renders PDF pages at this many pixels per point, to stay sharp when
     * zoomed; the foreground at one.
     */
    private static final float VIEWPORT_SCALE = 2f;

    private final BitmapFactory _bitmapFactory;
    private final PdfManager _pdfManager;

    @Inject
    public RendererFactory(BitmapFactory bitmapFactory, PdfManager pdfManager) {
        _bitmapFactory = bitmapFactory;
        _pdfManager = pdfManager;
    }

    /**
     * Decodes the image file of the asset.
     */
    public Renderer rendererForAsset(Article article, final RasterAsset asset) {
        return new Renderer() {
            @Override
            public Bitmap render() throws IOException {
                return _bitmapFactory.decodeFile(asset.uri.getPath());
            }
        };
    }

    /**
     * Renders the asset's PDF page: on white unless transparent, and at the viewport scale for
     * the viewport layer.
     */
    public Renderer rendererForPdfAsset(Article article, final PdfAsset asset, final boolean transparent,
            final boolean viewport) {
        return new Renderer() {
            @Override
            public Bitmap render() throws IOException {
                return _pdfManager.renderPage(asset.uri, asset.page, viewport ? VIEWPORT_SCALE : 1f, transparent);
            }
        };
    }

    /**
     * Closes the PDF files opened for rendering.
     */
    public void releaseResources() {
        _pdfManager.closeDocuments();
    }
}
