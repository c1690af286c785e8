/*
 * Models one parking session as a mutable, serializable value: identifiers, vehicle, price, the
 * store front it came from, UI permission flags and a set of dates. The timing setters turn
 * server-supplied second counts into absolute dates against the device clock. The status methods
 * compare those dates with the clock at call time, so their answers change as time passes.
 * absoluteEndDate is endDate plus extensionMinutes and is recomputed whenever either changes.
 * Equality and hashing use parkingId only.
 */
package no.evralia.cardboard.main.parking;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import no.evralia.cardboard.main.parking.change.ParkingRestartCandidatePermit;
import no.evralia.cardboard.main.product.permit.Gate;

public class Parking implements Serializable {

    public final String parkingId;
    /**
     * The zone id where the parking takes place
     */
    public final String zoneId;
    public String regNumber;
    public Double price;
    public String priceContext;
    /**
     * Last value passed to setTotalSecondsRemaining; it does not count down, unlike the checks
     * that read endDate.
     */
    public long secondsRemaining;
    public long secondsPassed;
    public Date  startDate;
    public Date  autoparkStartDate;
    public Date  endDate;
    /**
     * Stays null until endDate is known.
     */
    public Date  absoluteEndDate;

    public String   displayZoneId;
    public StoreFront storeFront;

    private boolean expiryConfirmed;
    private boolean stopConfirmed;
    private boolean canBeStopped;
    private boolean canBeEdited;
    private boolean canBeRestarted;
    private boolean canBeExtended;
    /**
     * Starts at 0, so absoluteEndDate equals endDate until an extension period is set.
     */
    private int     extensionMinutes       = 0;
    private String  displayedStartTime;
    private String  displayedEndTime;
    private List<ParkingRestartCandidatePermit> permitCandidates = new ArrayList<>();
    /**
     * Null until setGates is called.
     */
    private List<Gate>                          gates;

    public Parking(String id, String regNumber, String zoneId, StoreFront storeFront) {
        parkingId = id;
        this.regNumber = regNumber;
        this.zoneId = zoneId;
        this.storeFront = storeFront;
    }

    /**
     * A non-null value sets endDate to now plus totalSeconds, so 600 gives ten minutes from now,
     * and marks expiry confirmed when the value is zero or negative. Null leaves endDate untouched
     * and stamps startDate with now instead.
     */
    public void setTotalSecondsRemaining(Long totalSeconds) {
        if (totalSeconds != null) {
            secondsRemaining = totalSeconds;
            long millisRemaining = TimeUnit.SECONDS.toMillis(totalSeconds);
            endDate = new Date(System.currentTimeMillis() + millisRemaining);
            setExpiryConfirmed(totalSeconds <= 0);
        } else {
            startDate = now();
        }
        // Runs on both branches, so an extension period set before endDate existed is applied
        // here.
        updateAbsoluteEndDate();
    }

    public void setExtensionPeriodMinutes(int extensionPeriodMinutes) {
        extensionMinutes = extensionPeriodMinutes;
        updateAbsoluteEndDate();
    }

    /**
     * Example: endDate 12:00 and 30 extension minutes give absoluteEndDate 12:30. Does nothing
     * while endDate is null.
     */
    private void updateAbsoluteEndDate() {
        if (endDate != null) {
            long millisAvailableForExtension = TimeUnit.MINUTES.toMillis(extensionMinutes);
            absoluteEndDate = new Date(endDate.getTime() + millisAvailableForExtension);
        }
    }

    public void setAutoparkStartDate(Date autoparkStartDate) {
        this.autoparkStartDate = autoparkStartDate;
    }

    public void setAutoparkStartDateBasedOnSecondsPassed(long secondsPassed) {
        // Negative input is clamped to 0, so the result is never after now; 90 gives now minus 90
        // seconds.
        long secondsToSet = secondsPassed < 0 ? 0 : secondsPassed;
        long startDateInMillis = System.currentTimeMillis() - (secondsToSet * 1000L);
        autoparkStartDate = new Date(startDateInMillis);
    }

    public void setStartDateBasedOnSecondsPassed(long secondsPassed) {
        // Only negative values change startDate: -120 gives now plus 120 seconds, while zero or
        // positive input leaves startDate as it was.
        if (secondsPassed >= 0) return;
        long startDateInMillis = System.currentTimeMillis() + (-secondsPassed * 1000L);
        startDate = new Date(startDateInMillis);
    }

    public boolean isExpiryConfirmed() {
        return expiryConfirmed;
    }

    public void setExpiryConfirmed(boolean expiryConfirmed) {
        this.expiryConfirmed = expiryConfirmed;
    }

    public boolean isStopConfirmed() {
        return stopConfirmed;
    }

    public void setStopConfirmed(boolean stopConfirmed) {
        this.stopConfirmed = stopConfirmed;
    }

    public boolean isActive() {
        // A null endDate is never active, and either confirmation flag makes the parking inactive
        // even when endDate is still in the future.
        return this.expiryConfirmed == false && this.stopConfirmed == false && this.endDate != null && endDate.after(now());
    }

    public boolean isOldShouldRemove() {
        // True for inactive parkings that have no endDate or one more than 12 hours in the past.
        return isActive() == false && (this.endDate == null || this.endDate.before(twelveHoursAgo()));
    }

    public boolean isExpired() {
        return this.absoluteEndDate != null && this.absoluteEndDate.after(now());
    }

    public boolean canExtend() {
        // Requires more than 5 seconds left before absoluteEndDate as well as the flag, so a
        // window closing within that margin cannot be extended.
        Date nowPlus5Seconds = new Date(now().getTime() + TimeUnit.SECONDS.toMillis(5));
        return absoluteEndDate != null && absoluteEndDate.after(nowPlus5Seconds) && canBeExtended;
    }

    public Date getAbsoluteEndDate() {
        return absoluteEndDate;
    }

    public int getExtensionMinutes() {
        return extensionMinutes;
    }

    public void setCanBeExtended(boolean canExtend) {
        this.canBeExtended = canExtend;
    }

    public boolean getCanBeExtended() {
        return canBeExtended;
    }

    public void setCanBeRestarted(boolean canrestart) {
        this.canBeRestarted = canrestart;
    }

    public List<ParkingRestartCandidatePermit> getPermitCandidates() {
        return permitCandidates;
    }

    public void setPermitCandidates(List<ParkingRestartCandidatePermit> permitCandidates) {
        this.permitCandidates = permitCandidates;
    }

    public boolean getCanBeRestarted() {
        // The restart flag is ignored once a stop is confirmed.
        return canBeRestarted && isStopConfirmed() == false;
    }

    public void setCanBeEdited(boolean canNewEdit) {
        this.canBeEdited = canNewEdit;
    }

    public boolean getCanBeEdited() {
        return canBeEdited;
    }

    public boolean getCanBeStopped() {
        return canBeStopped;
    }

    public void setCanBeStopped(boolean canEditStopped) {
        this.canBeStopped = canEditStopped;
    }

    public String getDisplayedStartTime() {
        return displayedStartTime;
    }

    public void setDisplayedStartTime(String displayedStartTime) {
        this.displayedStartTime = displayedStartTime;
    }

    public String getDisplayedEndTime() {
        return displayedEndTime;
    }

    public void setDisplayedEndTime(String displayedEndTime) {
        this.displayedEndTime = displayedEndTime;
    }

    public List<Gate> getGates() {
        return gates;
    }

    public void setGates(List<Gate> gates) {
        this.gates = gates;
    }

    private Date now() {
        return new Date(System.currentTimeMillis());
    }

    private Date twelveHoursAgo() {
        return new Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(12));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Parking parking = (Parking) o;
        // Two instances with the same id but different state are equal, matching hashCode.
        return Objects.equals(parkingId, parking.parkingId);
    }

    @Override
    public int hashCode() {

        // A null id hashes to 0, consistent with Objects.equals treating two null ids as equal.
        return parkingId != null ? parkingId.hashCode() : 0;
    }
}
