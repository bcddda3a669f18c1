package de.gartatix.sonntag.and.library.preview;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Why a folio preview is loaded and its place in the order of requests: a lower order was asked
 * for earlier.
 */
public class PreviewLoadPriority {

    public enum LoadReason {
        /** The cover is on screen. */
        IN_VIEW
    }

    /**
     * Hands out priorities of one reason with increasing order, one per preview request.
     */
    public static class PreviewLoadPriorityGenerator {
        private final LoadReason _reason;
        private final AtomicInteger _nextOrder = new AtomicInteger();

        public PreviewLoadPriorityGenerator(LoadReason reason) {
            _reason = reason;
        }

        public PreviewLoadPriority next() {
            return new PreviewLoadPriority(_reason, _nextOrder.getAndIncrement());
        }
    }

    private final LoadReason _reason;
    private final int _order;

    PreviewLoadPriority(LoadReason reason, int order) {
        _reason = reason;
        _order = order;
    }

    @Override
    public String toString() {
        return _reason + " #" + _order;
    }
}
