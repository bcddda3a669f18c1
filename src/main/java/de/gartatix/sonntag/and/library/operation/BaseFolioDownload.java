package de.gartatix.sonntag.and.library.operation;

import javax.inject.Inject;

/**
 * Base of the operations that download a folio's files through the app's download manager. While
 * one runs it is the folio's state-changing operation.
 */
public abstract class BaseFolioDownload<T> extends Operation<T> {

    @Inject
    static DownloadManager _downloadManager;

    protected BaseFolioDownload() {
        super(true);
    }
}
