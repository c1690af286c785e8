/*
 * Returns a reservation receipt alongside base response fields.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TReservationResponse extends TBaseResponse implements Serializable {
    public TReservationReceipt receipt;
}
