package de.gartatix.sonntag.and.entitlement;

/**
 * The right to a product, as the entitlement server lists it.
 */
public class Entitlement {
    public String productId;
    public String type;
    public String subscriberId;
    public String subscriberType;
}
