package de.gartatix.sonntag.and.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.content.delegates.ContentLifecycleDelegate;
import de.gartatix.sonntag.and.content.delegates.IContentLifecycle;
import de.gartatix.sonntag.and.content.delegates.IContentLifecycle.ReadyState;
import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.foliomodel.Asset;
import de.gartatix.sonntag.and.image.BitmapPool;
import de.gartatix.sonntag.and.signal.SignalFactory;
import de.gartatix.sonntag.and.utils.concurrent.BackgroundExecutor;
import de.gartatix.sonntag.and.utils.concurrent.ThreadUtils;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Shows the bitmap of one asset, stretched over the view; unless its height is exact, the view
 * asks for the height that keeps the bitmap's aspect at the given width. load() renders it on the
 * background executor: the ready state goes to LOADING, then to COMPLETE once the bitmap shows,
 * or back to NOT_READY when rendering fails. Ready state changes are dispatched on the UI thread.
 */
public class AssetView extends View implements IContent {

    @Inject
    BackgroundExecutor _executor;
    @Inject
    ThreadUtils _threadUtils;
    @Inject
    BitmapPool _bitmapPool;

    private final Asset _asset;
    private final Renderer _renderer;
    private final LoadPriority.ContentType _contentType;
    private final ContentLifecycleDelegate _lifecycle;
    private final Paint _paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect _bounds = new Rect();
    private Bitmap _bitmap;

    public AssetView(Context context, Asset asset, Renderer renderer, LoadPriority.ContentType contentType,
            SignalFactory signalFactory) {
        super(context);
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _asset = asset;
        _renderer = renderer;
        _contentType = contentType;
        _lifecycle = new ContentLifecycleDelegate(this, signalFactory);
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }

    /**
     * Starts rendering the asset unless it is loading or shown already. Call on the UI thread.
     */
    void load() {
        if (_lifecycle.getReadyState() != ReadyState.NOT_READY) {
            return;
        }
        _lifecycle.setReadyState(ReadyState.LOADING);
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = _renderer.render();
                } catch (IOException e) {
                    DpsLog.e(DpsLogCategory.CONTENT, e, "Cannot render the %s layer %s", _contentType, _asset.uri);
                }
                final Bitmap result = bitmap;
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onRendered(result);
                    }
                });
            }
        });
    }

    /**
     * Stops showing the bitmap and gives it to the bitmap pool for reuse; the state goes back to
     * NOT_READY.
     */
    void release() {
        if (_bitmap != null) {
            _bitmapPool.put(_bitmap);
            _bitmap = null;
            requestLayout();
            invalidate();
        }
        _lifecycle.setReadyState(ReadyState.NOT_READY);
    }

    private void onRendered(Bitmap bitmap) {
        if (bitmap == null) {
            _lifecycle.setReadyState(ReadyState.NOT_READY);
        } else {
            DpsLog.v(DpsLogCategory.CONTENT, "Rendered the %s layer %s", _contentType, _asset.uri);
            _bitmap = bitmap;
            requestLayout();
            invalidate();
            _lifecycle.setReadyState(ReadyState.COMPLETE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = _bitmap == null ? 0 : width * _bitmap.getHeight() / _bitmap.getWidth();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (_bitmap != null) {
            _bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(_bitmap, null, _bounds, _paint);
        }
    }
}
