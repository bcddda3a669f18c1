package de.gartatix.sonntag.and.model;

import com.j256.ormlite.field.DatabaseField;

import de.gartatix.sonntag.and.utils.ModificationKey;

/**
 * Base of the model's content. The key it was made with is private: only its owner, who holds the
 * same key, can change the fields whose setters take one.
 */
public abstract class ContentImpl {
    private ModificationKey modificationKey;

    @DatabaseField(id = true)
    protected String id;

    protected ContentImpl(ModificationKey key, String id) {
        modificationKey = key;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getLocalStorageId() {
        return id;
    }

    protected boolean isOwnKey(ModificationKey key) {
        return key != null && key == modificationKey;
    }
}
