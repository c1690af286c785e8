/*
 * Describes a permit product: variants to choose from, places and providerId.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TPermitProduct implements Serializable {
    public String name;
    public String description;
    public TProductVariant[] variants;
    public String[] places;
    public String providerId;
}
