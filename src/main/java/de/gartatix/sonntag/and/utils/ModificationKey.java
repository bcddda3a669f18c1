package de.gartatix.sonntag.and.utils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Proof of ownership of model content. Content keeps the key of its owner, and its setters that
 * take a key change it only when handed that same key.
 */
public final class ModificationKey {
    private static final Map<Object, ModificationKey> OWNER_KEYS = new WeakHashMap<Object, ModificationKey>();

    /**
     * The one key of the given owner, made on first request.
     */
    public static synchronized ModificationKey forOwner(Object owner) {
        ModificationKey key = OWNER_KEYS.get(owner);
        if (key == null) {
            key = new ModificationKey();
            OWNER_KEYS.put(owner, key);
        }
        return key;
    }
}
