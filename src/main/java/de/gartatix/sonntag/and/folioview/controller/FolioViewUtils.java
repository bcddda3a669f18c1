package de.gartatix.sonntag.and.folioview.controller;

import android.view.View;
import android.view.ViewGroup;

import de.gartatix.sonntag.and.webview.DpsAbstractWebView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Finds the views of the reading screen that a touch falls on.
 */
@Singleton
public class FolioViewUtils {

    @Inject
    public FolioViewUtils() {
    }

    /**
     * The web views under the screen point, topmost first, inside shown (visible) parents of root.
     * A web view that is itself invisible still counts: it loads its content on a tap.
     */
    public List<DpsAbstractWebView> findWebViewsAt(View root, float screenX, float screenY) {
        List<DpsAbstractWebView> result = new ArrayList<DpsAbstractWebView>();
        collectWebViewsAt(root, screenX, screenY, result);
        return result;
    }

    private void collectWebViewsAt(View view, float screenX, float screenY, List<DpsAbstractWebView> result) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof DpsAbstractWebView) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            if (screenX >= location[0] && screenX < location[0] + view.getWidth()
                    && screenY >= location[1] && screenY < location[1] + view.getHeight()) {
                result.add((DpsAbstractWebView) view);
            }
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                collectWebViewsAt(group.getChildAt(i), screenX, screenY, result);
            }
        }
    }
}
