package de.gartatix.sonntag.and.library.operation;

/**
 * The app's downloader of folio files, shared by the download operations.
 */
public interface DownloadManager {
}
