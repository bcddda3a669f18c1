package de.gartatix.sonntag.and.folioview.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import de.gartatix.sonntag.and.LibraryActivity;
import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.WebViewActivity;
import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.model.Article;
import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.model.ScrollPosition;
import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.signal.SignalFactory;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Moves the reader between the articles of the current folio: links (navto:, goto:), the table
 * of contents, page turns, and back to reading positions that jumps saved. It keeps the folio's scroll
 * position on the current article and opens web links and the library. Called on the UI thread.
 */
@Singleton
public class NavigationController {

    private final Signal<Article> _currentArticleChangedSignal;
    private final Signal<Void> _newPositionSavedSignal;
    private final Signal<Void> _navigatedBackSignal;
    private final Deque<Integer> _savedPositions = new ArrayDeque<Integer>();
    private Folio _folio;
    private int _currentArticleIndex;

    @Inject
    public NavigationController(SignalFactory signalFactory) {
        _currentArticleChangedSignal = signalFactory.createSignal();
        _newPositionSavedSignal = signalFactory.createSignal();
        _navigatedBackSignal = signalFactory.createSignal();
    }

    /**
     * Starts reading the folio at its saved position, or at its binding's first article (the last
     * one for right binding). Saved positions of an earlier folio are dropped.
     */
    public void setCurrentFolio(Folio folio) {
        _folio = folio;
        _savedPositions.clear();
        ScrollPosition position = folio.getScrollPosition();
        if (position == ScrollPosition.BEGINNING) {
            _currentArticleIndex = folio.isRightBinding() ? folio.getArticles().size() - 1 : 0;
        } else {
            _currentArticleIndex = position.getFocusIndex();
        }
    }

    /**
     * The article being read, or null when the folio has no article at the position.
     */
    public Article getCurrentArticle() {
        List<Article> articles = _folio == null ? null : _folio.getArticles();
        boolean valid = articles != null && _currentArticleIndex >= 0 && _currentArticleIndex < articles.size();
        return valid ? articles.get(_currentArticleIndex) : null;
    }

    /**
     * Tells the article to show after each move.
     */
    public Signal<Article> getCurrentArticleChangedSignal() {
        return _currentArticleChangedSignal;
    }

    /**
     * Fired when a jump saved the position it left.
     */
    public Signal<Void> getNewPositionSavedSignal() {
        return _newPositionSavedSignal;
    }

    /**
     * Fired after a return to a saved position.
     */
    public Signal<Void> getNavigatedBackSignal() {
        return _navigatedBackSignal;
    }

    /**
     * navto://articleId[#anchor]: jumps to the article with that id, at the named anchor.
     */
    public void handleNavToUri(Uri uri) {
        String articleId = uri.getAuthority();
        List<Article> articles = _folio == null ? null : _folio.getArticles();
        for (int i = 0; articles != null && i < articles.size(); i++) {
            if (articles.get(i).getId().equals(articleId)) {
                articles.get(i).setNamedAnchor(uri.getFragment());
                goToArticle(i);
                return;
            }
        }
        DpsLog.w(DpsLogCategory.FOLIO_CONTROLLER, "No article for %s", uri);
    }

    /**
     * goto://articleIndex: jumps to the article at that index (0-based, in reading order).
     */
    public void handleGoToUri(Uri uri) {
        try {
            int index = Integer.parseInt(uri.getAuthority());
            if (_folio != null && index >= 0 && index < _folio.getArticles().size()) {
                goToArticle(index);
                return;
            }
        } catch (NumberFormatException e) {
            // told below
        }
        DpsLog.w(DpsLogCategory.FOLIO_CONTROLLER, "No article for %s", uri);
    }

    /**
     * Jumps to the article at the index; leaving another article saves its position.
     */
    public void goToArticle(int index) {
        if (index != _currentArticleIndex) {
            _savedPositions.push(_currentArticleIndex);
            showArticle(index);
            _newPositionSavedSignal.dispatch(null);
        } else {
            showArticle(index);
        }
    }

    /**
     * A page turn: one article along the reading order, to the next index when forward (the
     * previous one for right binding). At either end nothing moves; no position is saved.
     */
    public void turnPage(boolean forward) {
        int index = _currentArticleIndex + (forward != _folio.isRightBinding() ? 1 : -1);
        if (index >= 0 && index < _folio.getArticles().size()) {
            showArticle(index);
        }
    }

    public boolean canGoToPreviousReadingPosition() {
        return !_savedPositions.isEmpty();
    }

    /**
     * Returns to the position the last jump saved.
     */
    public void goToLastSavedPosition() {
        if (!_savedPositions.isEmpty()) {
            showArticle(_savedPositions.pop());
            _navigatedBackSignal.dispatch(null);
        }
    }

    /**
     * Shows the library over the current activity.
     */
    public void gotoLibrary() {
        Activity activity = MainApplication.getCurrentActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, LibraryActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /**
     * Opens the URI in the app's browser (WebViewActivity, for http(s) and file URIs) when inApp,
     * else in whatever outside app views it.
     */
    public void handleUri(Uri uri, boolean inApp) {
        Activity activity = MainApplication.getCurrentActivity();
        if (activity == null) {
            DpsLog.w(DpsLogCategory.FOLIO_CONTROLLER, "No activity to open %s", uri);
        } else if (inApp) {
            activity.startActivity(new Intent(activity, WebViewActivity.class).setData(uri));
        } else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                DpsLog.e(DpsLogCategory.FOLIO_CONTROLLER, e, "No app opens %s", uri);
            }
        }
    }

    private void showArticle(int index) {
        _currentArticleIndex = index;
        _folio.setScrollPosition(new ScrollPosition(index));
        _currentArticleChangedSignal.dispatch(getCurrentArticle());
    }
}
