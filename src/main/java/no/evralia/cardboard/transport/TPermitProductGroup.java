/*
 * Groups permit products under one shared permit category for listing.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TPermitProductGroup implements Serializable {
    public TPermitCategory category;
    public TPermitProduct[] products;
}
