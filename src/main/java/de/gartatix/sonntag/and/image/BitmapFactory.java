package de.gartatix.sonntag.and.image;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decodes image files into mutable ARGB_8888 bitmaps, decoding into the memory of a pooled bitmap
 * when the pool has one that is large enough.
 */
@Singleton
public class BitmapFactory {
    private static final int BYTES_PER_PIXEL = 4;

    /**
     * The pool shared by the whole app; set by the graph's static injection at start.
     */
    @Inject
    static BitmapPool _bitmapPool;

    @Inject
    public BitmapFactory() {
    }

    /**
     * Decodes the image file at the path; throws when the file is missing or not an image.
     */
    public Bitmap decodeFile(String path) throws IOException {
        final android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Cannot decode the image " + path);
        }

        options.inJustDecodeBounds = false;
        options.inMutable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inBitmap = _bitmapPool.get(options.outWidth * options.outHeight * BYTES_PER_PIXEL);
        final Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode the image " + path);
        }
        return bitmap;
    }

    private static Bitmap decode(String path, android.graphics.BitmapFactory.Options options) throws IOException {
        final InputStream in = new BufferedInputStream(new FileInputStream(path));
        try {
            return android.graphics.BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * Empties the bitmap pool. With recycle, the pooled bitmaps' memory is freed at once; pass
     * false while a view may still draw one of them (their memory then goes with the last
     * reference).
     */
    public void releaseResources(boolean recycle) {
        _bitmapPool.clear(recycle);
    }
}
