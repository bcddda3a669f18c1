/*
 * Tracks whether every item in a fixed content list has reached at least a required ready state,
 * and tells a listener when that overall condition flips. Items are split into pending and ready
 * sets by comparing ReadyState ordinals. The handler registers itself for each item's
 * ready-to-display signal, and each dispatch moves the sending item between the sets on the main
 * thread. updateContentShown calls onShowContent only on the change to no pending items, and
 * onHideContent only on the change back, so the listener receives alternating calls for the key.
 */
package de.gartatix.sonntag.and.content;

import de.gartatix.sonntag.and.content.delegates.IContentLifecycle;
import de.gartatix.sonntag.and.content.overlays.IOverlayView;
import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.utils.concurrent.ThreadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContentReadyHandler implements Signal.Handler<IContent>
{
    public interface ContentReadyListener
    {
        public void onShowContent(Object key);
        public void onHideContent(Object key);
    }

    /**
     * While enabled, each item of _contentList sits in exactly one of these two sets. While
     * disabled, both sets are empty.
     */
    private final Set<IContent> _pendingContent = new HashSet<IContent>();
    private final Set<IContent> _readyContent = new HashSet<IContent>();

    private final ContentReadyListener _listener;
    private final ThreadUtils _threadUtils;
    private final List<IContent> _contentList;
    private final Object _key;
    private final IContentLifecycle.ReadyState _readyState;
    /**
     * Ready states are compared by declaration order, so any state declared at or after the
     * required one counts as ready.
     */
    private final int _readyStateOrdinal;

    private boolean _enabled = true;
    /**
     * This flag starts false, so a list that is empty or already fully ready fires onShowContent
     * while the constructor is still running.
     */
    private boolean _contentShown = false;

    public ContentReadyHandler(Object key,
            List<IContent> contentList,
            ContentReadyListener listener,
            IContentLifecycle.ReadyState readyState, ThreadUtils threadUtils)
    {
        _threadUtils = threadUtils;
        _key = key;
        _listener = listener;
        _contentList = contentList;
        _readyState = readyState;
        _readyStateOrdinal = readyState.ordinal();

        for(IContent item : contentList)
        {
            if(item.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal)
            {
                _readyContent.add(item);
            }
            else
            {
                _pendingContent.add(item);
            }

            // The handler registers inside the constructor, so signals can arrive before the
            // object is fully set up for the caller.
            item.getLifecycleDelegate().addReadyToDisplayHandler(this);
        }

        updateContentShown();
    }

    public void setEnabled(boolean enabled)
    {
        // Calling this with the current value does nothing, so handlers are not registered or
        // removed a second time.
        if(_enabled != enabled)
        {
            _enabled = enabled;
            for (IContent content : _contentList)
            {
                if (_enabled)
                {
                    if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal)
                    {
                        _readyContent.add(content);
                        _pendingContent.remove(content);
                    }
                    else
                    {
                        _pendingContent.add(content);
                        _readyContent.remove(content);
                    }

                    content.getLifecycleDelegate().addReadyToDisplayHandler(this);
                }
                else
                {
                    content.getLifecycleDelegate().removeReadyToDisplayHandler(this);
                    _pendingContent.clear();
                    _readyContent.clear();
                }
            }

            // While disabled, _contentShown keeps its last value and the listener gets no calls.
            // On re-enable the sets are rebuilt from current ready states, and the listener is
            // told only if the shown state differs from that value.
            if (_enabled)
            {
                updateContentShown();
            }
        }
    }

    @Override
    public void onDispatch(final IContent data)
    {
        // Signals raised on other threads are re-posted to the UI thread, so the sets and listener
        // calls are only touched on the main thread. The enabled check runs after that hop.
        if(!_threadUtils.isMainThread())
        {
            _threadUtils.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
					onDispatch(data);
                }
            });
        }
        else if(_enabled)
        {
            final IContentLifecycle.ReadyState readyState = data.getLifecycleDelegate().getReadyState();
            // An item can also fall back below the required state. For example, if the required
            // ordinal is 2 and the item now reports 1, it moves to pending, and shown content is
            // hidden again.
            if(readyState.ordinal() >= _readyStateOrdinal)
            {
                _readyContent.add(data);
                _pendingContent.remove(data);
            }
            else
            {
                _pendingContent.add(data);
                _readyContent.remove(data);
            }

            DpsLog.v(DpsLogCategory.FOLIO_VIEW, "ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, pendingCount=%d, "
                    + "readyCount=%d, %s %s" , _key, readyState, _readyState, _pendingContent.size(), _readyContent.size(),
                    data.getClass().getSimpleName(), (data instanceof IOverlayView)
                            ? ((IOverlayView)data).getData().id
                            : null);

            updateContentShown();
        }
    }

    private void updateContentShown()
    {
        // With no pending items, which includes an empty content list, the content counts as
        // shown.
        if(_pendingContent.isEmpty())
        {
            if(!_contentShown)
            {
                _contentShown = true;
                _listener.onShowContent(_key);
            }
        }
        else
        {
            if(_contentShown)
            {
                _contentShown = false;
                _listener.onHideContent(_key);
            }
        }
    }
}
