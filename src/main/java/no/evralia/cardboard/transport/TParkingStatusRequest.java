/*
 * Asks the status of the parking with parkingId.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TParkingStatusRequest implements Serializable {
    public String parkingId;
}
