/*
 * Adds the latest parking's id, zone, regNo and remaining seconds to TBaseResponse, and the
 * seconds may be null.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TMostRecentParkingResponse extends TBaseResponse implements Serializable {
    public String parkingId;
    public Long totalSecondsRemaining;
    public String zoneId;
    public String regNo;
}
