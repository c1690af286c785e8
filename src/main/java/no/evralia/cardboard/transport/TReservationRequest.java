/*
 * Reserves a product by productId, with extra form field values.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TReservationRequest implements Serializable {
    public String productId;
    public TFormFieldValue[] fields;
}
