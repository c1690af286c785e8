/*
 * Charging session by reference and connector, with duration, a nullable fee in cents and status.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TCharging implements Serializable {

    public String regNo;
    public String chargingRef;
    public String connectorId;
    public long chargingDuration;
    public Integer feeCents;
    public TChargingStatus status;
}
