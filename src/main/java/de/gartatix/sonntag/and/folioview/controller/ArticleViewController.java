/*
 * Builds and shows the screen for one article. The constructor lays out a scroll view holding a
 * page, with a loading text centred above it. It then waits for the article's parsed signal, or
 * builds at once if the article is already parsed. Building turns each tile into a content view in
 * a column and lays each web overlay on the same page. It then hands the content to a
 * ContentReadyHandler, whose callbacks switch between showing the page and the loading text.
 * onDestroy must be called when the view is dropped, so that the article's signal and the ready
 * handler let go of this controller.
 */
package de.gartatix.sonntag.and.folioview.controller;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.gartatix.sonntag.and.R;
import de.gartatix.sonntag.and.content.ContentFactory;
import de.gartatix.sonntag.and.content.ContentReadyHandler;
import de.gartatix.sonntag.and.content.IContent;
import de.gartatix.sonntag.and.content.delegates.IContentLifecycle;
import de.gartatix.sonntag.and.content.overlays.web.WebOverlayView;
import de.gartatix.sonntag.and.foliomodel.Tile;
import de.gartatix.sonntag.and.foliomodel.WebviewOverlay;
import de.gartatix.sonntag.and.model.Article;
import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The view of one article: its tiles stacked top to bottom in a scroll view, each as high as the
 * screen, with its web overlays laid over them at their bounds. A "Loading" text stands in until
 * the article is parsed and all its tiles are ready to display.
 */
public class ArticleViewController implements ContentReadyHandler.ContentReadyListener {

    private final Article _article;
    private final Context _context;
    private final ContentFactory _contentFactory;
    private final ThreadUtils _threadUtils;
    private final FrameLayout _view;
    /**
     * Holds the tile column and the overlays together, so overlay margins count from the top of
     * the first tile and the overlays scroll with the tiles.
     */
    private final FrameLayout _page;
    private final TileStack _tiles;
    private final TextView _loadingView;
    private ContentReadyHandler _contentReadyHandler;
    /**
     * Guards buildContent so the views are made at most once, even when both the constructor and
     * the parsed signal call it.
     */
    private boolean _contentBuilt = false;
    /**
     * Set by onDestroy; a build posted to the UI thread before then does nothing.
     */
    private boolean _destroyed = false;

    private final Signal.Handler<Article> _parsedHandler = new Signal.Handler<Article>() {
        @Override
        public void onDispatch(Article article) {
            // The parse runs on a background thread; views are built on the UI thread.
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    buildContent();
                }
            });
        }
    };

    public ArticleViewController(Article article, Context context, ContentFactory contentFactory, ThreadUtils threadUtils) {
        _article = article;
        _context = context;
        _contentFactory = contentFactory;
        _threadUtils = threadUtils;

        _tiles = new TileStack(context);
        _page = new FrameLayout(context);
        _page.addView(_tiles, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Stays hidden but still laid out until onShowContent, so the loading text is what the
        // user sees first.
        _page.setVisibility(View.INVISIBLE);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(_page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        _loadingView = new TextView(context);
        _loadingView.setText(R.string.reading_loading);
        _view = new FrameLayout(context);
        _view.addView(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        _view.addView(_loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Subscribing before checking isParsed means a parse that finishes in between is still
        // seen. If both paths fire, the _contentBuilt check turns the second call into a no-op.
        _article.getParsedSignal().add(_parsedHandler);
        if (_article.isParsed()) {
            buildContent();
        }
    }

    public View getView() {
        return _view;
    }

    /**
     * Builds the tile and overlay views once, when the article is parsed.
     */
    private void buildContent() {
        if (_contentBuilt || _destroyed) {
            return;
        }
        _contentBuilt = true;
        // Once the content is built, later parsed dispatches are of no use, so the handler is
        // dropped here as well as in onDestroy.
        _article.getParsedSignal().remove(_parsedHandler);

        List<IContent> contentList = new ArrayList<IContent>();
        for (Tile tile : _article.getTiles()) {
            IContent content = _contentFactory.contentForTile(_article, tile, _context);
            // Tiles that the factory gives no content for are skipped, so contentList may hold
            // fewer entries than the article has tiles.
            if (content != null) {
                _tiles.addView((View) content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentList.add(content);
            }
        }
        for (WebviewOverlay overlay : _article.getOverlays()) {
            // Overlay bounds become a fixed size plus left and top margins in the page frame. An
            // overlay at x=0, y=2000 with height 300 sits over the second tile when the screen is
            // 1920 pixels high.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(overlay.width, overlay.height);
            params.leftMargin = overlay.x;
            params.topMargin = overlay.y;
            _page.addView(new WebOverlayView(_context, overlay), params);
        }
        // Made last, after every content view is in place, with this controller as its listener
        // and READY_TO_DISPLAY as the state it waits for.
        _contentReadyHandler = new ContentReadyHandler(_article, contentList, this,
                IContentLifecycle.ReadyState.READY_TO_DISPLAY, _threadUtils);
    }

    @Override
    public void onShowContent(Object key) {
        _page.setVisibility(View.VISIBLE);
        _loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onHideContent(Object key) {
        _page.setVisibility(View.INVISIBLE);
        _loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * A column of tiles, each as high as the scroll view that shows it (the height its measure
     * spec carries).
     */
    private static class TileStack extends LinearLayout {

        TileStack(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Each child's layout height is set to the spec size before the normal measure reads
            // it. This replaces the WRAP_CONTENT given when the tile was added. With a size of
            // 1920 and three tiles, the result is three 1920-pixel pages in a 5760-pixel column.
            int pageHeight = MeasureSpec.getSize(heightMeasureSpec);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).getLayoutParams().height = pageHeight;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Stops following the article and its content.
     */
    public void onDestroy() {
        _destroyed = true;
        _article.getParsedSignal().remove(_parsedHandler);
        // Null when the content was never built, since the ready handler is made only in
        // buildContent.
        if (_contentReadyHandler != null) {
            _contentReadyHandler.setEnabled(false);
        }
    }
}
