/*
 * Returns payment options grouped by category for paying for a permit.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TPermitPaymentOptionsResponse extends TBaseResponse implements Serializable {
    public TPaymentOptionGroup[] groups;
}
