/*
 * Holds one charging session's state, built through the nested Builder because the constructor is
 * private; after building, only the status can change, through setChargeStatus. Three predicates
 * sort ChargingStatus values into overlapping groups: active, safe to remove, and starting or
 * stopping. getChargingDuration returns the stored duration once the charge is not ACTIVE, and
 * otherwise counts seconds from the start time. Equality and hashing depend on chargeId alone.
 */
package no.evralia.cardboard.main.charging.domain;

import java.io.Serializable;
import java.util.Date;

public class ActiveCharge implements Serializable {

    private String chargeId;
    private Date startTime;
    private String connectorId;
    private String regNo;
    private ChargingStatus status;
    private Integer feeCents;
    private Long chargingDuration;

    private ActiveCharge() {
    }

    /**
     * UNKNOWN and REQUESTED count as active along with ACTIVE, but STOPPING does not; status must
     * be non-null, since equals is called on it.
     */
    public boolean isActive() {
        return status.equals(ChargingStatus.UNKNOWN) || status.equals(ChargingStatus.REQUESTED) || status.equals(ChargingStatus.ACTIVE);
    }

    /**
     * Only the three end states count here, so a STOPPING charge returns false from both this and
     * isActive.
     */
    public boolean isSafeToRemove() {
        return status.equals(ChargingStatus.STOPPED) || status.equals(ChargingStatus.INTERRUPTED) || status.equals(ChargingStatus.CANCELLED);
    }

    /**
     * UNKNOWN and REQUESTED appear both here and in isActive, so a charge can be active and
     * starting at once.
     */
    public boolean isStartingOrStopping() {
        return status.equals(ChargingStatus.UNKNOWN) || status.equals(ChargingStatus.REQUESTED) || status.equals(ChargingStatus.STOPPING);
    }

    public String getChargeId() {
        return chargeId;
    }

    public ChargingStatus getStatus() {
        return status;
    }

    public String getConnectorId() {
        return connectorId;
    }

    public String getRegNo() {
        return regNo;
    }

    public Integer getFeeCents() {
        return feeCents;
    }

    public Date getStartTime() {
        return startTime;
    }

    /**
     * Result is in seconds; for example, an ACTIVE charge started 90,000 ms ago gives 90. The
     * stored duration is ignored while ACTIVE, and with no usable stored value and no start time
     * the result is 0.
     */
    public long getChargingDuration() {
        if (chargingDuration != null && !ChargingStatus.ACTIVE.equals(status)) {
            return chargingDuration;
        }
        return startTime != null ? (System.currentTimeMillis() - startTime.getTime()) / 1000 : 0;
    }

    /**
     * This is the only mutator after build, and it is synchronized on the instance.
     */
    public synchronized void setChargeStatus(ChargingStatus status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ActiveCharge charge = (ActiveCharge) o;

        return chargeId != null ? chargeId.equals(charge.chargeId) : charge.chargeId == null;
    }

    @Override
    public int hashCode() {
        // Only chargeId, as in equals, so equal charges hash alike.
        return chargeId != null ? chargeId.hashCode() : 0;
    }

    /**
     * chargeId and status are passed to the constructor; every other field stays null unless its
     * setter is called.
     */
    public static class Builder {
        private String chargeId;
        private ChargingStatus status;
        private Date startTime;
        private String connectorId;
        private String regNo;
        private Integer feeCents;
        private Long chargingDuration;

        public Builder(String chargeId, ChargingStatus status) {

            this.chargeId = chargeId;
            this.status = status;
        }

        public void setStartTime(Date startTime) {
            this.startTime = startTime;
        }

        public void setConnectorId(String connectorId) {
            this.connectorId = connectorId;
        }

        public void setRegNo(String regNo) {
            this.regNo = regNo;
        }

        public void setFeeCents(Integer feeCents) {
            this.feeCents = feeCents;
        }

        public void setChargingDuration(Long chargingDuration) {
            this.chargingDuration = chargingDuration;
        }

        /**
         * Copies the builder's current values into a new instance each call, so one builder can
         * produce several separate charges.
         */
        public ActiveCharge build() {
            ActiveCharge charge = new ActiveCharge();
            charge.chargeId = chargeId;
            charge.status = status;
            charge.startTime = startTime;
            charge.connectorId = connectorId;
            charge.feeCents = feeCents;
            charge.regNo = regNo;
            charge.chargingDuration = chargingDuration;

            return charge;
        }
    }
}
