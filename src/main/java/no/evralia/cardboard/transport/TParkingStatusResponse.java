/*
 * Reports one parking's state on top of TBaseResponse, with start and end times as strings.
 * Remaining seconds is a nullable Long, but secondsPassed is a primitive long defaulting to 0. The
 * four capability flags read false if unset, and restart candidates and gates arrive as arrays.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TParkingStatusResponse extends TBaseResponse implements Serializable {
    public String parkingId;
    public String startTime;
    public String endTime;
    public String regNo;
    public String priceContext;
    public Long totalSecondsRemaining;
    public String zoneId;
    public String zoneDisplayId;
    public Double price;
    public boolean canBeExtended;
    public boolean canBeStopped;
    public boolean canBeRestarted;
    public boolean canEditRegNo;
    public long secondsPassed;
    public TParkingRestartCandidatePermit[] restartCandidatePermits;
    public String providerId;
    public TGate[] gates;
    public TStorefront source;
}
