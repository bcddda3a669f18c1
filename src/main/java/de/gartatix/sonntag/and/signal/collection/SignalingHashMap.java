/*
 * Makes a HashMap tell listeners which values it gains and loses. Each mutating override changes
 * the map under the map's own lock, collects the values affected, and then dispatches them as
 * lists, removals before additions. Reads through get and clone take the same lock; the other
 * inherited reads do not.
 */
package de.gartatix.sonntag.and.signal.collection;

import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Synchronized hash map. A put of a new key dispatches the value on the add signal; a put that
 * replaces a value dispatches the old one as removed and the new one as added; remove and clear
 * dispatch what they took out. Signals fire after the change, outside the lock.
 */
public class SignalingHashMap<K, V> extends HashMap<K, V> implements SignalingMap<K, V> {

    /**
     * Static and injected, so it must be set before any map is constructed, because the field
     * initializers below call it.
     */
    @Inject
    static SignalFactory _signalFactory;

    private final Signal<List<V>> _addSignal = _signalFactory.createSignal();
    private final Signal<List<V>> _removeSignal = _signalFactory.createSignal();

    @Override
    public Signal<List<V>> getAddSignal() {
        return _addSignal;
    }

    @Override
    public Signal<List<V>> getRemoveSignal() {
        return _removeSignal;
    }

    @Override
    public V put(K key, V value) {
        V old;
        synchronized (this) {
            old = super.put(key, value);
        }
        // Compares by identity, not equals: putting the same instance again fires nothing, while
        // an equal but distinct value fires a remove of the old one and an add of the new one.
        if (old != value) {
            if (old != null) {
                _removeSignal.dispatch(Collections.singletonList(old));
            }
            _addSignal.dispatch(Collections.singletonList(value));
        }
        return old;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // Collected under the lock and dispatched once per signal, so a putAll of three new keys
        // fires one add carrying a list of three values.
        List<V> added = new ArrayList<V>();
        List<V> removed = new ArrayList<V>();
        synchronized (this) {
            for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
                V old = super.put(entry.getKey(), entry.getValue());
                if (old != entry.getValue()) {
                    if (old != null) {
                        removed.add(old);
                    }
                    added.add(entry.getValue());
                }
            }
        }
        if (!removed.isEmpty()) {
            _removeSignal.dispatch(removed);
        }
        if (!added.isEmpty()) {
            _addSignal.dispatch(added);
        }
    }

    @Override
    public V remove(Object key) {
        V old;
        synchronized (this) {
            old = super.remove(key);
        }
        if (old != null) {
            _removeSignal.dispatch(Collections.singletonList(old));
        }
        return old;
    }

    @Override
    public void clear() {
        List<V> removed;
        synchronized (this) {
            // Copied before clearing, because values() is a live view that clear would empty.
            removed = new ArrayList<V>(values());
            super.clear();
        }
        if (!removed.isEmpty()) {
            _removeSignal.dispatch(removed);
        }
    }

    @Override
    public synchronized V get(Object key) {
        return super.get(key);
    }

    @Override
    public synchronized Map<K, V> clone() {
        // Returns a plain HashMap, not a SignalingHashMap, so changes to the copy fire nothing.
        return new HashMap<K, V>(this);
    }
}
