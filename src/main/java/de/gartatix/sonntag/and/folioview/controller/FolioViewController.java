/*
 * Builds the reading screen of a folio as a drawer layout. Its main child holds the current
 * article's view, and its left drawer holds the table of contents. It shows the navigation
 * controller's current article at once, then follows the current-article signal and replaces the
 * article view controller on each change, on the UI thread. Only one ArticleViewController exists
 * at a time, and the old one is destroyed before its view is removed. onDestroy stops following
 * the navigation controller and releases the last article view.
 */
package de.gartatix.sonntag.and.folioview.controller;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.gartatix.sonntag.and.content.ContentFactory;
import de.gartatix.sonntag.and.folioview.gesture.FolioViewGestureDetector;
import de.gartatix.sonntag.and.folioview.toc.TocListView;
import de.gartatix.sonntag.and.folioview.view.FolioDrawerLayout;
import de.gartatix.sonntag.and.model.Article;
import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.utils.concurrent.ThreadUtils;

/**
 * The reading screen of one folio: the article the navigation controller is at, and the table of
 * contents in the left drawer.
 */
public class FolioViewController {

    private static final int TOC_WIDTH_DP = 280;

    private final Activity _activity;
    private final NavigationController _navigationController;
    private final ContentFactory _contentFactory;
    private final ThreadUtils _threadUtils;
    private final FolioDrawerLayout _view;
    private final FrameLayout _articleContainer;
    private ArticleViewController _articleViewController;

    private final Signal.Handler<Article> _currentArticleChangedHandler = new Signal.Handler<Article>() {
        @Override
        public void onDispatch(final Article article) {
            // The view swap is posted to the UI thread, where views may be changed.
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showArticle(article);
                }
            });
        }
    };

    FolioViewController(Folio folio, Activity activity, NavigationController navigationController,
            ContentFactory contentFactory, ThreadUtils threadUtils, FolioViewGestureDetector gestureDetector) {
        _activity = activity;
        _navigationController = navigationController;
        _contentFactory = contentFactory;
        _threadUtils = threadUtils;

        _view = new FolioDrawerLayout(activity, gestureDetector);
        _articleContainer = new FrameLayout(activity);
        // The content child is added first and has no gravity, while the drawer added next takes
        // Gravity.LEFT; DrawerLayout tells drawers from content by that gravity.
        _view.addView(_articleContainer, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Converts 280 dp to pixels; at a density of 2.0 the drawer is 560 pixels wide.
        int tocWidth = (int) (TOC_WIDTH_DP * activity.getResources().getDisplayMetrics().density);
        _view.addView(new TocListView(activity, folio, navigationController),
                new DrawerLayout.LayoutParams(tocWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));

        // The current article is shown before subscribing, so it does not wait for a change; a
        // null article leaves the container empty.
        showArticle(navigationController.getCurrentArticle());
        navigationController.getCurrentArticleChangedSignal().add(_currentArticleChangedHandler);
    }

    /**
     * The FolioDrawerLayout that holds the article and the table of contents.
     */
    public View getView() {
        return _view;
    }

    private void showArticle(Article article) {
        if (_articleViewController != null) {
            // Destroyed before its view is removed, so the old controller stops listening to its
            // article and its content.
            _articleViewController.onDestroy();
            _articleContainer.removeAllViews();
            _articleViewController = null;
        }
        if (article != null) {
            _articleViewController = new ArticleViewController(article, _activity, _contentFactory, _threadUtils);
            _articleContainer.addView(_articleViewController.getView());
        }
    }

    /**
     * Lets go of the navigation controller and the article's view.
     */
    public void onDestroy() {
        // Unsubscribing first keeps a later dispatch from building a new article view after this
        // point.
        _navigationController.getCurrentArticleChangedSignal().remove(_currentArticleChangedHandler);
        showArticle(null);
    }
}
