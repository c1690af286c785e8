/*
 * Adds parkingId, remaining seconds and endTime to TBaseResponse, and the Long remaining-seconds
 * field may be null.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TExtendParkingResponse extends TBaseResponse implements Serializable {
    public String parkingId;
    public Long totalSecondsRemaining;
    public String endTime;
}
