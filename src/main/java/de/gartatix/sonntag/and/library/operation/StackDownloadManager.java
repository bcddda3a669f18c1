package de.gartatix.sonntag.and.library.operation;

import de.gartatix.sonntag.and.MainApplication;

/**
 * The download manager the application module provides. No job downloads yet, so it holds no
 * state and offers no member.
 */
public class StackDownloadManager implements DownloadManager {

    public StackDownloadManager(MainApplication application) {
    }
}
