package de.gartatix.sonntag.and.analytics;

/**
 * The entitlement category of a purchase, as a page names it.
 */
public enum PurchaseType {
    SINGLE,
    SUBSCRIPTION,
    FREE,
    UNKNOWN;

    /**
     * The type whose name equals the value, ignoring case; UNKNOWN for any other value or null.
     */
    public static PurchaseType fromString(String value) {
        for (PurchaseType type : values()) {
            if (type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
