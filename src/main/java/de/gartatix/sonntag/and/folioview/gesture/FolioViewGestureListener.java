package de.gartatix.sonntag.and.folioview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import de.gartatix.sonntag.and.folioview.controller.FolioViewUtils;
import de.gartatix.sonntag.and.folioview.controller.NavigationController;
import de.gartatix.sonntag.and.webview.DpsAbstractWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Routes the gestures of the reading screen: down and single tap go to the web views under the
 * finger (through their gesture listeners); those that take the down are the gesture's targets,
 * offered its scrolls and flings. A single tap that none of them takes, and whose down no shown
 * page took, goes to the unhandled listener; a horizontal fling that they leave, not a pinch,
 * turns the page. Pinches are taken, so the detector can tell that one is going on.
 */
@Singleton
public class FolioViewGestureListener implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener {

    private final FolioViewUtils _folioViewUtils;
    private final NavigationController _navigationController;
    private final Provider<FolioViewGestureDetector> _detector;
    private View _root;
    private GestureDetector.OnDoubleTapListener _unhandledOnDoubleTapListener;
    // The web views under the finger that took the last down, until the finger lifts
    private List<DpsAbstractWebView> _targets = Collections.emptyList();
    // Whether a shown page took the last down (the page consumed the touch)
    private boolean _downTakenByPage = false;

    @Inject
    public FolioViewGestureListener(FolioViewUtils folioViewUtils, NavigationController navigationController,
            Provider<FolioViewGestureDetector> detector) {
        _folioViewUtils = folioViewUtils;
        _navigationController = navigationController;
        _detector = detector;
    }

    /**
     * The view whose web views take gestures.
     */
    public void setRoot(View root) {
        _root = root;
    }

    /**
     * Gets the taps that no web view takes.
     */
    public void setUnhandledOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        _unhandledOnDoubleTapListener = listener;
    }

    private List<DpsAbstractWebView> webViewsAt(MotionEvent e) {
        return _root == null ? Collections.<DpsAbstractWebView>emptyList()
                : _folioViewUtils.findWebViewsAt(_root, e.getRawX(), e.getRawY());
    }

    @Override
    public boolean onDown(MotionEvent e) {
        _targets = new ArrayList<DpsAbstractWebView>();
        _downTakenByPage = false;
        for (DpsAbstractWebView webView : webViewsAt(e)) {
            if (webView.getGestureListener().onDown(e)) {
                _targets.add(webView);
                _downTakenByPage |= webView.getVisibility() == View.VISIBLE;
            }
        }
        return true;
    }

    /**
     * The finger lifted: the gesture's web views are let go.
     */
    public boolean onUp(MotionEvent e) {
        _targets = Collections.emptyList();
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Confirmed after the finger lifted, so the web views are looked up again.
        for (DpsAbstractWebView webView : webViewsAt(e)) {
            if (webView.getGestureListener().onSingleTapConfirmed(e)) {
                return true;
            }
        }
        return _downTakenByPage
                || _unhandledOnDoubleTapListener != null && _unhandledOnDoubleTapListener.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return _unhandledOnDoubleTapListener != null && _unhandledOnDoubleTapListener.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return _unhandledOnDoubleTapListener != null && _unhandledOnDoubleTapListener.onDoubleTapEvent(e);
    }

    /**
     * Offers the scroll to the web views under the finger; true when one takes a part of it.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean taken = false;
        for (DpsAbstractWebView webView : _targets) {
            OnGestureListener.Vector2D allowed = webView.getGestureListener()
                    .allowScroll(new OnGestureListener.Vector2D((int) distanceX, (int) distanceY));
            taken |= allowed.x != 0 || allowed.y != 0;
        }
        return taken;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Offers the fling to the targets; a horizontal fling whose x part they leave, unless the
     * gesture was a pinch, turns the page: a finger moving right to left goes forward.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int restX = (int) velocityX;
        for (DpsAbstractWebView webView : _targets) {
            restX -= webView.getGestureListener().allowScroll(new OnGestureListener.Vector2D(restX, (int) velocityY)).x;
        }
        if (restX == 0 || Math.abs(velocityX) <= Math.abs(velocityY) || _detector.get().isScaling()) {
            return false;
        }
        _navigationController.turnPage(velocityX < 0);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
