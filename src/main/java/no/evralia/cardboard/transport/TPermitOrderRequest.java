/*
 * Orders a product variant with form values, carrying no payment option yet.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TPermitOrderRequest implements Serializable {
    public String productVariantId;
    public TFormFieldValue[] formData;
}
