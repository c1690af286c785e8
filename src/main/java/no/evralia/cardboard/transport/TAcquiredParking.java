/*
 * Serializable record of one acquired parking session: zone, price, timing, allowed actions, gates
 * and restart permits.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TAcquiredParking implements Serializable {

    public String parkingId;
    public String regNo;
    public String zoneId;
    public String zoneDisplayId;
    /**
     * Nullable, being a boxed Double.
     */
    public Double price;
    public String priceContext;
    public boolean canBeExtended;
    public boolean canBeRestarted;
    public boolean canBeStopped;
    public String startTime;
    public String endTime;
    public long secondsPassed;
    /**
     * Boxed Long, so it may be null, unlike secondsPassed, which defaults to 0.
     */
    public Long totalSecondsRemaining;
    public boolean canEditRegNo;
    public TStorefront source;
    public TGate[] gates;
    public TParkingRestartCandidatePermit[] restartCandidatePermits;
}
