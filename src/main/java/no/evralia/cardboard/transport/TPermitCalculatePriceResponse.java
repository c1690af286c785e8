/*
 * Returns a computed TOrderPrice for a permit alongside base response fields.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TPermitCalculatePriceResponse extends TBaseResponse implements Serializable {
    public TOrderPrice price;
}
