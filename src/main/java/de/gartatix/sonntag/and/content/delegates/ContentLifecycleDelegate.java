package de.gartatix.sonntag.and.content.delegates;

import de.gartatix.sonntag.and.content.IContent;
import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.signal.SignalFactory;

/**
 * Holds the ready state of one content view and tells the handlers, with the view, each time the
 * state changes. Starts at NOT_READY.
 */
public class ContentLifecycleDelegate implements IContentLifecycle {
    private final IContent _content;
    private final Signal<IContent> _readyStateChangedSignal;
    private volatile ReadyState _readyState = ReadyState.NOT_READY;

    public ContentLifecycleDelegate(IContent content, SignalFactory signalFactory) {
        _content = content;
        _readyStateChangedSignal = signalFactory.createSignal();
    }

    @Override
    public ReadyState getReadyState() {
        return _readyState;
    }

    /**
     * Stores the state and, when it differs from the last one, dispatches the content on the
     * calling thread.
     */
    public void setReadyState(ReadyState readyState) {
        if (_readyState != readyState) {
            _readyState = readyState;
            _readyStateChangedSignal.dispatch(_content);
        }
    }

    @Override
    public void addReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readyStateChangedSignal.add(handler);
    }

    @Override
    public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readyStateChangedSignal.remove(handler);
    }
}
