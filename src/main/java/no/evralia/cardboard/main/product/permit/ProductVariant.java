/*
 * Describes one purchasable variant of a permit product. Its final id alone decides equality and
 * hash code. The other fields carry the price in cents, stock information, a terms link and the
 * input fields a purchase asks for.
 */
package no.evralia.cardboard.main.product.permit;

import java.io.Serializable;
import java.util.List;

import no.evralia.cardboard.input.field.InputFieldDefinition;

public class ProductVariant implements Serializable {

    /**
     * Declared as Integer rather than int, so availability can be null.
     */
    public Integer availability;

    public String description;
    public final String id;
    public String scope;
    public int priceCents;
    public List<InputFieldDefinition> inputFieldDefinitions;
    public String termsUrl;
    public boolean inStock;

    public ProductVariant(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProductVariant that = (ProductVariant) o;
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
