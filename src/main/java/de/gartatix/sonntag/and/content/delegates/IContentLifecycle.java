package de.gartatix.sonntag.and.content.delegates;

import de.gartatix.sonntag.and.content.IContent;
import de.gartatix.sonntag.and.signal.Signal;

/**
 * The loading state of one piece of content. Handlers get the content each time its ready state
 * changes.
 */
public interface IContentLifecycle {

    /**
     * Declared from least to most ready: callers compare ordinals.
     */
    enum ReadyState {
        NOT_READY,
        LOADING,
        READY_TO_DISPLAY,
        COMPLETE
    }

    ReadyState getReadyState();

    void addReadyToDisplayHandler(Signal.Handler<IContent> handler);

    void removeReadyToDisplayHandler(Signal.Handler<IContent> handler);
}
