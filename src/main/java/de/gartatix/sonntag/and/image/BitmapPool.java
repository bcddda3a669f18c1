package de.gartatix.sonntag.and.image;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Bitmaps that nothing draws any more, kept so that the next decode can reuse their memory.
 */
@Singleton
public class BitmapPool {
    private final List<Bitmap> _bitmaps = new ArrayList<Bitmap>();

    @Inject
    public BitmapPool() {
    }

    /**
     * Keeps a bitmap that its owner no longer draws. Only mutable bitmaps can be decoded into, so
     * others are left to the garbage collector.
     */
    public synchronized void put(Bitmap bitmap) {
        if (bitmap.isMutable() && !bitmap.isRecycled()) {
            _bitmaps.add(bitmap);
        }
    }

    /**
     * Takes out a bitmap of at least the given number of bytes, or returns null when there is
     * none.
     */
    public synchronized Bitmap get(int byteCount) {
        for (Iterator<Bitmap> it = _bitmaps.iterator(); it.hasNext(); ) {
            Bitmap bitmap = it.next();
            if (bitmap.getAllocationByteCount() >= byteCount) {
                it.remove();
                return bitmap;
            }
        }
        return null;
    }

    /**
     * Drops every kept bitmap; with recycle, their memory is also freed at once.
     */
    public synchronized void clear(boolean recycle) {
        if (recycle) {
            for (Bitmap bitmap : _bitmaps) {
                bitmap.recycle();
            }
        }
        _bitmaps.clear();
    }
}
