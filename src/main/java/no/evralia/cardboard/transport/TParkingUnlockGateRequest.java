/*
 * Asks to unlock gate gateId for the parking parkingId.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TParkingUnlockGateRequest implements Serializable {

    public String parkingId;
    public String gateId;
}
