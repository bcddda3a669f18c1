package de.gartatix.sonntag.and.folioview.gesture;

import android.view.MotionEvent;

/**
 * The gestures that the folio's gesture routing hands to a view under the finger. Each method
 * answers whether the view takes the gesture.
 */
public interface OnGestureListener {

    /**
     * A scroll distance in pixels.
     */
    class Vector2D {
        public int x;
        public int y;

        public Vector2D(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    boolean onDown(MotionEvent e);

    boolean onSingleTapConfirmed(MotionEvent e);

    /**
     * The part of the scroll that the view takes; the rest moves the reader.
     */
    Vector2D allowScroll(Vector2D vector2D);

    /**
     * Takes no gesture; subclasses override what they handle.
     */
    class SimpleOnGestureListener implements OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public Vector2D allowScroll(Vector2D vector2D) {
            return new Vector2D(0, 0);
        }
    }
}
