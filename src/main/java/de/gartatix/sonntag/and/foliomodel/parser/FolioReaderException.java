package de.gartatix.sonntag.and.foliomodel.parser;

/**
 * A folio or article XML file that cannot be read.
 */
public class FolioReaderException extends Exception {
    public FolioReaderException(String message) {
        super(message);
    }

    public FolioReaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
