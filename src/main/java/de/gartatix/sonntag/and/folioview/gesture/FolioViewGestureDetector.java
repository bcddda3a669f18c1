/*
 * Feeds each touch event to a scale detector first and keeps the event from the base gesture
 * detector while a two-finger scale is in progress. It records whether a touch sequence is active
 * and whether scaling happened. The scaling flag is cleared 100 ms after the finger lifts, so
 * callers checking right after release still see it set.
 */
package de.gartatix.sonntag.and.folioview.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioViewGestureDetector extends GestureDetector{

    private FolioViewGestureListener _gestureListener;
    private FolioViewScaleGestureDetector _scaleGestureDetector;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; setDpsHandlingPointer can also
     * change it from outside.
     */
    private boolean _dpsHandlingPointer = false;
    private boolean _isScaling = false;
    // Shared so that pending resets posted on ACTION_UP can be removed again on ACTION_DOWN
    private final Handler _handler = new Handler(Looper.getMainLooper());
    private Runnable _resetIsScaling = new Runnable() {
        @Override
        public void run() {
            _isScaling = false;
        }
    };

    @Inject
    public FolioViewGestureDetector(Context context, FolioViewGestureListener folioViewGestureListener) {
        super(context, folioViewGestureListener);

        if(folioViewGestureListener == null){
            throw new IllegalArgumentException("Listener must not be null.");
        }

        // Long presses are turned off, so a finger held still does not fire long-press callbacks.
        setIsLongpressEnabled(false);
        _gestureListener = folioViewGestureListener;
        _scaleGestureDetector = new FolioViewScaleGestureDetector(context, _gestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        _scaleGestureDetector.onTouchEvent(ev);

        boolean res = false;

        // Only a scale with exactly two pointers consumes the event; with a third finger down, the
        // base detector gets the event even mid-scale.
        if(_scaleGestureDetector.isInProgress() && ev.getPointerCount() == 2) {
            _isScaling = true;
            res = true;
        }else{
            res |= super.onTouchEvent(ev);
        }

        int action = ev.getActionMasked();

        if(action == MotionEvent.ACTION_DOWN) {
            _dpsHandlingPointer = true;
            _isScaling = false;
            // Drops a reset still pending from the last gesture, which would otherwise clear the
            // flag during this one.
            _handler.removeCallbacks(_resetIsScaling);
        } else if(action == MotionEvent.ACTION_UP) {
            // The onUp result is OR-ed in, so the event counts as handled if either the detector
            // or the listener took it.
            res |= _gestureListener.onUp(ev);
            _dpsHandlingPointer = false;
            //reset _isScaling delayed
            _handler.postDelayed(_resetIsScaling, 100L);
        } else if(action == MotionEvent.ACTION_CANCEL) {
            _dpsHandlingPointer = false;
        }

        return res;
    }



    public boolean isDpsHandlingPointer() {
        return _dpsHandlingPointer;
    }

    public void setDpsHandlingPointer(boolean dpsHandlingPointer) {
        this._dpsHandlingPointer = dpsHandlingPointer;
    }

    public boolean isScaling() {
        return _isScaling;
    }

}
