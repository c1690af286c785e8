/*
 * Starts charging in a zone at one connector, for a regNo and payment option.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TStartChargingRequest implements Serializable {
    public String zoneId;
    public String paymentOptionId;
    public String regNo;
    public String connectorId;
}
