package de.gartatix.sonntag.and.signal.collection;

import de.gartatix.sonntag.and.signal.Signal;

import java.util.List;
import java.util.Map;

/**
 * A map that dispatches the values it gains and loses.
 */
public interface SignalingMap<K, V> extends Map<K, V> {
    Signal<List<V>> getAddSignal();

    Signal<List<V>> getRemoveSignal();

    /**
     * A plain copy of the current entries, safe to iterate while the map changes.
     */
    Map<K, V> clone();
}
