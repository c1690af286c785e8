/*
 * Asks to extend a parking by timeExtensionMinutes, a long defaulting to 0.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TExtendParkingRequest implements Serializable {
    public String parkingId;
    public long timeExtensionMinutes;
}
