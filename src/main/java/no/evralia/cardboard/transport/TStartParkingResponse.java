package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

/**
 * Start result; totalSecondsRemaining is null when no end time applies.
 */
public class TStartParkingResponse extends TBaseResponse implements Serializable {
    public Long totalSecondsRemaining;
    public String parkingId;    // The parking ID
    public long secondsPassed;  // The number of seconds passed since the start of this parking
}
