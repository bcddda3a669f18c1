package de.gartatix.sonntag.and.content;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.content.delegates.ContentLifecycleDelegate;
import de.gartatix.sonntag.and.content.delegates.IContentLifecycle;
import de.gartatix.sonntag.and.content.delegates.IContentLifecycle.ReadyState;
import de.gartatix.sonntag.and.content.overlays.AnimatorSetFactory;
import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.signal.SignalFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Stacks up to three layers of one tile: the background (a thumbnail, may be null), the foreground
 * (the full asset) and the viewport (a sharper rendering, may be null). The layers load one after
 * the other in that order. The background shows until the foreground is ready, then the
 * foreground crossfades in over it and the background's bitmap goes back to the pool; the
 * viewport fades in over the foreground once ready.
 * <p>
 * Ready state: COMPLETE when the foreground and the viewport (if any) show, READY_TO_DISPLAY when
 * the background or the foreground shows, LOADING while a layer loads, NOT_READY otherwise.
 */
public class CrossfadeView extends FrameLayout implements IContent, Signal.Handler<IContent> {
    private static final int DEFAULT_CROSSFADE_DURATION = 300;

    @Inject
    AnimatorSetFactory _animatorSetFactory;

    private final LoadPriority.ContentType _contentType;
    private final AssetView _background;
    private final AssetView _foreground;
    private final AssetView _viewport;
    private final int _crossfadeDuration;
    private final ContentLifecycleDelegate _lifecycle;
    private final List<AssetView> _layers = new ArrayList<AssetView>();
    private int _loadingLayer = -1;
    private boolean _foregroundShown = false;
    private boolean _viewportShown = false;

    /**
     * @param crossfadeDuration the crossfade's length in milliseconds; negative for the default
     */
    public CrossfadeView(Context context, LoadPriority.ContentType contentType, AssetView background,
            AssetView foreground, AssetView viewport, SignalFactory signalFactory, int crossfadeDuration) {
        super(context);
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _contentType = contentType;
        _background = background;
        _foreground = foreground;
        _viewport = viewport;
        _crossfadeDuration = crossfadeDuration < 0 ? DEFAULT_CROSSFADE_DURATION : crossfadeDuration;
        _lifecycle = new ContentLifecycleDelegate(this, signalFactory);

        for (AssetView layer : new AssetView[] { background, foreground, viewport }) {
            if (layer != null) {
                _layers.add(layer);
                if (layer != background) {
                    layer.setAlpha(0f);
                }
                addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                layer.getLifecycleDelegate().addReadyToDisplayHandler(this);
            }
        }
        loadNextLayer();
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }

    /**
     * Called by a layer when its ready state changes.
     */
    @Override
    public void onDispatch(IContent layer) {
        if (layer == _foreground && isShowing(_foreground) && !_foregroundShown) {
            _foregroundShown = true;
            fadeIn(_foreground, _background);
        } else if (layer == _viewport && isShowing(_viewport) && !_viewportShown) {
            _viewportShown = true;
            fadeIn(_viewport, null);
        }

        // The next layer starts once the one loading has finished, whether it failed or not.
        if (_loadingLayer >= 0 && layer == _layers.get(_loadingLayer)
                && layer.getLifecycleDelegate().getReadyState() != ReadyState.LOADING) {
            loadNextLayer();
        }

        _lifecycle.setReadyState(computeReadyState());
    }

    private void loadNextLayer() {
        if (_loadingLayer + 1 < _layers.size()) {
            _loadingLayer++;
            _layers.get(_loadingLayer).load();
        } else {
            _loadingLayer = -1;
        }
    }

    /**
     * Fades the layer in; fades the one below out when it shows, and then gives its bitmap back.
     */
    private void fadeIn(AssetView layer, final AssetView below) {
        DpsLog.v(DpsLogCategory.CONTENT, "Crossfade of the %s tile to its %s layer", _contentType,
                layer == _foreground ? "foreground" : "viewport");
        final AnimatorSet animatorSet = _animatorSetFactory.createAnimatorSet();
        final ObjectAnimator layerIn = ObjectAnimator.ofFloat(layer, View.ALPHA, 0f, 1f);
        if (below != null && isShowing(below)) {
            animatorSet.playTogether(layerIn, ObjectAnimator.ofFloat(below, View.ALPHA, 1f, 0f));
        } else {
            animatorSet.play(layerIn);
        }
        if (below != null) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    below.setVisibility(View.INVISIBLE);
                    below.release();
                }
            });
        }
        animatorSet.setDuration(_crossfadeDuration);
        animatorSet.start();
    }

    private ReadyState computeReadyState() {
        if (isShowing(_foreground) && (_viewport == null || isShowing(_viewport))) {
            return ReadyState.COMPLETE;
        }
        if (isShowing(_foreground) || isShowing(_background)) {
            return ReadyState.READY_TO_DISPLAY;
        }
        return _loadingLayer >= 0 ? ReadyState.LOADING : ReadyState.NOT_READY;
    }

    private static boolean isShowing(AssetView layer) {
        return layer != null
                && layer.getLifecycleDelegate().getReadyState().ordinal() >= ReadyState.READY_TO_DISPLAY.ordinal();
    }
}
