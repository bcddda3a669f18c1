/*
 * Builds the displayable content for one tile of an article and picks the view from the concrete
 * asset type of the tile's content. Raster and PDF content become a CrossfadeView that layers an
 * optional thumbnail background under the foreground; PDF content also adds a viewport layer. HTML
 * content becomes an HtmlAssetView and ignores the thumbnail. Renderers come from the injected
 * RendererFactory, and every view is given the shared SignalFactory.
 */
package de.gartatix.sonntag.and.content;

import android.content.Context;

import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.foliomodel.HtmlAsset;
import de.gartatix.sonntag.and.foliomodel.PdfAsset;
import de.gartatix.sonntag.and.foliomodel.RasterAsset;
import de.gartatix.sonntag.and.foliomodel.Tile;
import de.gartatix.sonntag.and.folioview.controller.FolioViewUtils;
import de.gartatix.sonntag.and.folioview.model.FolioViewModel;
import de.gartatix.sonntag.and.image.BitmapFactory;
import de.gartatix.sonntag.and.model.Article;
import de.gartatix.sonntag.and.pdf.PdfManager;
import de.gartatix.sonntag.and.signal.SignalFactory;
import de.gartatix.sonntag.and.utils.ActivityLifecycleService;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ContentFactory
{
    @Inject ActivityLifecycleService _activityLifecycleService;
    @Inject BitmapFactory _bitmapFactory;
    @Inject FolioViewModel _folioViewModel;
    @Inject FolioViewUtils _folioViewUtils;
    @Inject PdfManager _pdfManager;
    @Inject RendererFactory _rendererFactory;
    @Inject SignalFactory _signalFactory;

    @Inject public ContentFactory()
    {
    }

    /**
     * Returns null when the tile is null, or when its content is not a RasterAsset, PdfAsset or
     * HtmlAsset. For example, a tile whose content is some other asset type yields no content at
     * all.
     */
    public IContent contentForTile(Article article, Tile tile, Context context)
    {
        IContent content = null;
        if(tile != null)
        {
            //
            // Get the RasterAsset if this is a non-vector browse thumbnail asset
            //
            RasterAsset browseThumbnail = null;
            // A thumbnail of any type other than RasterAsset is dropped here, so the tile is built
            // without a background layer.
            if(tile.browseThumbnail instanceof RasterAsset)
            {
                browseThumbnail = (RasterAsset)tile.browseThumbnail;
            }

            if(tile.content instanceof RasterAsset)
            {
                content = contentForRasterAsset(article, (RasterAsset) tile.content, browseThumbnail, context);
            }
            else if(tile.content instanceof PdfAsset)
            {
                content = contentForPdfAsset(article, (PdfAsset) tile.content, browseThumbnail, context);
            }
            else if(tile.content instanceof HtmlAsset)
            {
                content = contentForHtmlAsset(article, (HtmlAsset) tile.content, browseThumbnail, context);
            }
        }

        return content;
    }

    private CrossfadeView contentForRasterAsset(Article article, RasterAsset content, RasterAsset browseThumbnail, Context context)
    {
        //
        // We either have just the final result or a thumb plus the final result. For convenience
        // here this is always represented as bg + fg, but the bg is null when we have no thumb.
        //
        final AssetView background = backgroundForThumbnail(article, browseThumbnail, context);

        // The full content loads at TILE_FOREGROUND priority, which keeps it apart from the
        // thumbnail's TILE_BACKGROUND.
        final AssetView foreground = new AssetView(context,
                content,
                _rendererFactory.rendererForAsset(article, content),
                LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);
        // No viewport layer is used for raster content, so null is passed. The background may also
        // be null when there is no thumbnail.
        return new CrossfadeView(context,
                LoadPriority.ContentType.TILE_BACKGROUND, background, foreground, null,
                _signalFactory, -1);
    }

    private CrossfadeView contentForPdfAsset(Article article, PdfAsset content, RasterAsset browseThumbnail, Context context)
    {
        // Logs the thumbnail URI, or null when the tile has no raster thumbnail.
        DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s", content.uri.toString(), browseThumbnail == null ? null : browseThumbnail.uri);
        final AssetView background = backgroundForThumbnail(article, browseThumbnail, context);

        // The foreground and the viewport render the same PdfAsset. They differ only in the last
        // flag passed to rendererForPdfAsset and in their load priority type.
        final AssetView foreground = new AssetView(context,
                content,
                _rendererFactory.rendererForPdfAsset(article, content, false, false),
                LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);
        // The viewport layer loads at TILE_VIEWPORT priority and is passed to the CrossfadeView as
        // its third layer.
        final AssetView viewport = new AssetView(context,
                content,
                _rendererFactory.rendererForPdfAsset(article, content, false, true),
                LoadPriority.ContentType.TILE_VIEWPORT, _signalFactory);
        return new CrossfadeView(context,
                LoadPriority.ContentType.TILE_BACKGROUND, background, foreground, viewport,
                _signalFactory, -1);
    }

    /**
     * The thumbnail layer of a raster or PDF tile; null when the tile has no thumbnail.
     */
    private AssetView backgroundForThumbnail(Article article, RasterAsset browseThumbnail, Context context)
    {
        // The thumbnail renderer comes from rendererForAsset, the same call used for raster
        // foregrounds, because a thumbnail reaching here is always a RasterAsset.
        return (browseThumbnail == null)
                ? null
                : new AssetView(context,
                    browseThumbnail,
                    _rendererFactory.rendererForAsset(article, browseThumbnail),
                    LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);
    }

    private IContent contentForHtmlAsset(Article article, HtmlAsset content, RasterAsset browseThumbnail, Context context)
    {
        DpsLog.v(DpsLogCategory.HTML, "contentForHtmlAsset");
        // The article supplies a named anchor and a trusted-content flag. The browseThumbnail
        // parameter is not used for HTML tiles.
        return new HtmlAssetView(context,
                content,
                LoadPriority.ContentType.TILE_FOREGROUND,
                article.getAndResetNamedAnchor(),
                article.isTrustedContent(),
                _signalFactory,
                _activityLifecycleService);
    }

}
