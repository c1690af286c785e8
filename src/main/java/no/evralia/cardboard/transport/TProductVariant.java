/*
 * Describes one purchasable variant with form fields, terms, availability and add-on prices; its
 * int prices read zero when unset, never null.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TProductVariant implements Serializable {
    public String id;
    public String description;
    public int priceCents;
    public int productPriceCents;
    public String scope;
    public TFormField[] formFields;
    public String termsUrl;
    public TAvailability availability;
    public TAddonPrice[] addonsPrice;
}
