package de.gartatix.sonntag.and.signal;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A list of handlers that each get the dispatched value. Handlers added with addOnce are removed
 * before their first call. Dispatch runs on the calling thread.
 */
public class Signal<T> {

    public interface Handler<T> {
        void onDispatch(T value);
    }

    private final Set<Handler<T>> _handlers = new CopyOnWriteArraySet<Handler<T>>();
    private final Set<Handler<T>> _onceHandlers = new CopyOnWriteArraySet<Handler<T>>();

    public void add(Handler<T> handler) {
        _handlers.add(handler);
    }

    public void addOnce(Handler<T> handler) {
        _handlers.add(handler);
        _onceHandlers.add(handler);
    }

    public void remove(Handler<T> handler) {
        _handlers.remove(handler);
        _onceHandlers.remove(handler);
    }

    public void dispatch(T value) {
        for (Handler<T> handler : _handlers) {
            if (_onceHandlers.remove(handler)) {
                _handlers.remove(handler);
            }
            handler.onDispatch(value);
        }
    }
}
