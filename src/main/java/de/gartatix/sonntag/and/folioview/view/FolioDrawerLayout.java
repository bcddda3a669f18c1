package de.gartatix.sonntag.and.folioview.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;

import de.gartatix.sonntag.and.folioview.gesture.FolioViewGestureDetector;

/**
 * The reading screen: the current article with the table of contents in the left drawer. While
 * the drawer is hidden, every touch also goes to the folio's gesture detector, since the views
 * below take touches before the activity would see them.
 */
public class FolioDrawerLayout extends DrawerLayout {

    private final FolioViewGestureDetector _gestureDetector;

    public FolioDrawerLayout(Context context, FolioViewGestureDetector gestureDetector) {
        super(context);
        _gestureDetector = gestureDetector;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isDrawerVisible(Gravity.LEFT)) {
            _gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
