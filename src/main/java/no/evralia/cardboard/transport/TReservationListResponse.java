/*
 * Returns reservations as an array alongside base response fields.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TReservationListResponse extends TBaseResponse implements Serializable {
    public TReservation[] reservations;
}
