/*
 * Request for the status of one charging session by its reference.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TChargingStatusRequest implements Serializable {

    public String chargingRef;
}
