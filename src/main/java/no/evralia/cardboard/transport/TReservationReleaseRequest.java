/*
 * Releases a reservation, named by productId rather than reservation id.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TReservationReleaseRequest implements Serializable {
    public String productId;
}
