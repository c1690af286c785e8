/*
 * Push event tied to one parking by ID, which the handler uses to mark stops and start status
 * checks.
 */
package no.evralia.cardboard.push.message;

import java.io.Serializable;

public class ParkingPushEvent extends PushEvent implements Serializable {
    public final String parkingId;

    public ParkingPushEvent(PushMessageType type, String parkingId) {
        super(type);
        this.parkingId = parkingId;
    }
}
