/*
 * Serializable record of a running parking session, like TAcquiredParking but with a providerId
 * and no price field.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TActiveParking implements Serializable {

    public String parkingId;
    public String regNo;
    public String zoneId;
    public String zoneDisplayId;
    public String priceContext;
    public boolean canBeExtended;
    public boolean canBeRestarted;
    public boolean canBeStopped;
    public String startTime;
    public String endTime;
    public long secondsPassed;
    /**
     * Boxed Long, so it can be null, while the primitive secondsPassed cannot.
     */
    public Long totalSecondsRemaining;
    public boolean canEditRegNo;
    public String providerId;
    public TStorefront source;
    public TGate[] gates;
    public TParkingRestartCandidatePermit[] restartCandidatePermits;
}
