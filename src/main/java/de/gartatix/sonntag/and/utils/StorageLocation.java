package de.gartatix.sonntag.and.utils;

import java.io.File;

/**
 * A folder of a storage volume that holds folios.
 */
public class StorageLocation {

    private final File _root;

    public StorageLocation(File root) {
        _root = root;
    }

    /**
     * Whether the folder is there and can be written to.
     */
    public boolean canWrite() {
        return _root.isDirectory() && _root.canWrite();
    }
}
