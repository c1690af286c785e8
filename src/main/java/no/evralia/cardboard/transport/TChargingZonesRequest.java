/*
 * Request for charging zones, keyed by a position.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TChargingZonesRequest implements Serializable {

    public TPosition position;
}
