package de.gartatix.sonntag.and.content;

import android.app.Activity;
import android.content.Context;

import de.gartatix.sonntag.and.content.delegates.ContentLifecycleDelegate;
import de.gartatix.sonntag.and.content.delegates.IContentLifecycle;
import de.gartatix.sonntag.and.content.delegates.IContentLifecycle.ReadyState;
import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.foliomodel.HtmlAsset;
import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.signal.SignalFactory;
import de.gartatix.sonntag.and.utils.ActivityLifecycleService;
import de.gartatix.sonntag.and.webview.DpsAbstractWebView;

/**
 * A web view of an article's HTML page. It starts loading at once, at the named anchor when there
 * is one; its ready state is LOADING until the page has finished, then COMPLETE. While attached,
 * it pauses and resumes with its activity. Trusted pages get the reading JavaScript API.
 */
public class HtmlAssetView extends DpsAbstractWebView implements IContent {
    private final HtmlAsset _htmlAsset;
    private final String _namedAnchor;
    private final LoadPriority.ContentType _contentType;
    private final ActivityLifecycleService _activityLifecycleService;
    private final ContentLifecycleDelegate _lifecycle;

    private final Signal.Handler<Activity> _activityPausedHandler = new Signal.Handler<Activity>() {
        @Override
        public void onDispatch(Activity activity) {
            if (activity == getContext()) {
                onPause();
            }
        }
    };

    private final Signal.Handler<Activity> _activityResumedHandler = new Signal.Handler<Activity>() {
        @Override
        public void onDispatch(Activity activity) {
            if (activity == getContext()) {
                onResume();
            }
        }
    };

    /**
     * @param namedAnchor the anchor in the page to jump to, or null
     * @param trusted whether the page gets the reading JavaScript API
     */
    public HtmlAssetView(Context context, HtmlAsset htmlAsset, LoadPriority.ContentType contentType,
            String namedAnchor, boolean trusted, SignalFactory signalFactory,
            ActivityLifecycleService activityLifecycleService) {
        super(context, null, trusted);
        _htmlAsset = htmlAsset;
        _namedAnchor = namedAnchor;
        _contentType = contentType;
        _activityLifecycleService = activityLifecycleService;
        _lifecycle = new ContentLifecycleDelegate(this, signalFactory);

        _lifecycle.setReadyState(ReadyState.LOADING);
        loadContent();
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }

    @Override
    protected String getContentUrl() {
        final String url = _htmlAsset.uri.toString();
        return _namedAnchor == null ? url : url + "#" + _namedAnchor;
    }

    @Override
    public void onPageFinished() {
        DpsLog.v(DpsLogCategory.HTML, "%s page finished: %s", _contentType, _htmlAsset.uri);
        _lifecycle.setReadyState(ReadyState.COMPLETE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        _activityLifecycleService.getActivityPausedSignal().add(_activityPausedHandler);
        _activityLifecycleService.getActivityResumedSignal().add(_activityResumedHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        _activityLifecycleService.getActivityPausedSignal().remove(_activityPausedHandler);
        _activityLifecycleService.getActivityResumedSignal().remove(_activityResumedHandler);
        super.onDetachedFromWindow();
    }
}
