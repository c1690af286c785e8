/*
 * Returns payment options as one flat array, ungrouped, alongside base response fields.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TPaymentOptionsResponse extends TBaseResponse implements Serializable {
    public TPaymentOption[] paymentOptions;
}
