package de.gartatix.sonntag.and.model;

import com.j256.ormlite.field.DatabaseField;

import de.gartatix.sonntag.and.utils.ModificationKey;

/**
 * A part of a folio that is installed on the device or not.
 */
public abstract class FolioPart extends ContentImpl {
    @DatabaseField
    protected boolean installed;

    protected FolioPart(ModificationKey key, String id) {
        super(key, id);
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(ModificationKey key, boolean installed) {
        if (isOwnKey(key)) {
            this.installed = installed;
        }
    }
}
