/*
 * Stops one parking, identified only by its parking ID.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TStopParkingRequest implements Serializable {
    public String parkingId;        // The parking ID
}
