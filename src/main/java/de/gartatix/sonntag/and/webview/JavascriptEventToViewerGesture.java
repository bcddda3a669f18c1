package de.gartatix.sonntag.and.webview;

import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;

/**
 * Turns the touches that a page reports into the viewer's decision of who takes the gesture: the
 * web view when an element of the page took the touch, the reader (paging) otherwise.
 */
public class JavascriptEventToViewerGesture implements JavascriptEventHandler {
    private volatile GestureTarget _gestureTarget = GestureTarget.UNKNOWN;

    @Override
    public void onJSEvent(String type, int x, int y, int clientRectWidth, int clientRectHeight, boolean consumed) {
        if ("touchstart".equals(type)) {
            _gestureTarget = consumed ? GestureTarget.WEBVIEW : GestureTarget.CENTRAL;
            DpsLog.v(DpsLogCategory.JS_BRIDGE, "Touch at [%d, %d] goes to %s", x, y, _gestureTarget);
        }
    }

    /**
     * The page scrolls only while its element has taken the gesture.
     */
    @Override
    public boolean canScroll(int x, int y, int deltaX, int deltaY) {
        return _gestureTarget == GestureTarget.WEBVIEW;
    }

    /**
     * Who took the page's last touch; UNKNOWN before the page has reported one.
     */
    public GestureTarget getGestureTarget() {
        return _gestureTarget;
    }
}
