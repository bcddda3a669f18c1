package de.gartatix.sonntag.and.webview;

/**
 * Receives the touch events that a page's bridge script reports.
 */
public interface JavascriptEventHandler {

    /**
     * @param type the DOM event type ("touchstart", "touchmove", "touchend")
     * @param consumed whether an element of the page took the event
     */
    void onJSEvent(String type, int x, int y, int clientRectWidth, int clientRectHeight, boolean consumed);

    /**
     * Whether the page can scroll by the delta at the given point.
     */
    boolean canScroll(int x, int y, int deltaX, int deltaY);
}
