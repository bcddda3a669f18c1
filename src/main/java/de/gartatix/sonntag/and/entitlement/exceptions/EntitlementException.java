package de.gartatix.sonntag.and.entitlement.exceptions;

/**
 * The entitlement server could not be asked, or refused to answer.
 */
public class EntitlementException extends Exception {

    public EntitlementException(String message) {
        super(message);
    }

    public EntitlementException(String message, Throwable cause) {
        super(message, cause);
    }
}
