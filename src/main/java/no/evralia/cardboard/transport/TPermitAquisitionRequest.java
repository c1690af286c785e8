/*
 * Acquires a product variant using a chosen payment option and form values.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TPermitAquisitionRequest implements Serializable {
    public String productVariantId;
    public String paymentOptionId;
    public TFormFieldValue[] formData;
}
