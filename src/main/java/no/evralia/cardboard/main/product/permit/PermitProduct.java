/*
 * Serializable description of a permit product: its name, text, places and purchasable variants.
 */
package no.evralia.cardboard.main.product.permit;

import java.io.Serializable;
import java.util.List;

public class PermitProduct implements Serializable {

    public String name;
    public String description;
    public List<String> places;
    public List<ProductVariant> variants;
}
