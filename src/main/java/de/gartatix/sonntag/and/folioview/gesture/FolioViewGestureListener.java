package de.gartatix.sonntag.and.folioview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import de.gartatix.sonntag.and.folioview.controller.FolioViewUtils;
import de.gartatix.sonntag.and.webview.DpsAbstractWebView;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Routes the gestures of the reading screen: down, single tap and scroll go to the web views
 * under the finger (through their gesture listeners); a single tap that none of them takes goes
 * to the unhandled listener. Pinches are taken, so the detector can tell that one is going on.
 */
@Singleton
public class FolioViewGestureListener implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener {

    private final FolioViewUtils _folioViewUtils;
    private View _root;
    private GestureDetector.OnDoubleTapListener _unhandledOnDoubleTapListener;
    // The web views under the finger since the last down, until the finger lifts
    private List<DpsAbstractWebView> _targets = Collections.emptyList();

    @Inject
    public FolioViewGestureListener(FolioViewUtils folioViewUtils) {
        _folioViewUtils = folioViewUtils;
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
        _targets = webViewsAt(e);
        for (DpsAbstractWebView webView : _targets) {
            webView.getGestureListener().onDown(e);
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
        return _unhandledOnDoubleTapListener != null && _unhandledOnDoubleTapListener.onSingleTapConfirmed(e);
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

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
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
