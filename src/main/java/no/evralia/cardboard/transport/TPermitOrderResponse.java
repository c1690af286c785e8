/*
 * Returns an availability result for an order, alongside base response fields.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TPermitOrderResponse extends TBaseResponse implements Serializable {
    public TAvailability availability;
}
