/*
 * Serializable record of one charging session, with an ID, status, connector, registration number,
 * start time, duration and fee, all held as nullable boxed or reference types. DBChargingDao
 * stores it in the CHARGINGS table, reading rows back through the seven-argument constructor and
 * writing them through the getters. Nothing here checks or defaults any value.
 */
package no.evralia.cardboard.db;

import java.io.Serializable;
import java.util.Date;

public class DBCharging implements Serializable {

    /**
     * Fixed at 1, so instances serialized before a change to the fields still deserialize; a
     * changed field set may not read back correctly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key in DBChargingDao; it must be set before insert, because the column is NOT NULL
     * and the DAO uses it as the key.
     */
    private String chargeId;
    private String status;
    private String connectorId;
    private String regNo;
    /**
     * Stored by the DAO as epoch milliseconds from getTime.
     */
    private Date startTime;
    private Long chargingDuration;
    private Integer feeCents;

    public DBCharging() {
    }

    /**
     * Parameter order matches the DAO's column order 0 to 6, which readEntity relies on when it
     * builds an instance.
     */
    public DBCharging(String chargeId, String status, String connectorId, String regNo, Date startTime, Long chargingDuration, Integer feeCents) {
        this.chargeId = chargeId;
        this.status = status;
        this.connectorId = connectorId;
        this.regNo = regNo;
        this.startTime = startTime;
        this.chargingDuration = chargingDuration;
        this.feeCents = feeCents;
    }

    public String getChargeId() {
        return this.chargeId;
    }

    public void setChargeId(String chargeId) {
        this.chargeId = chargeId;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getConnectorId() {
        return this.connectorId;
    }

    public void setConnectorId(String connectorId) {
        this.connectorId = connectorId;
    }

    public String getRegNo() {
        return this.regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public Date getStartTime() {
        return this.startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Long getChargingDuration() {
        return this.chargingDuration;
    }

    public void setChargingDuration(Long chargingDuration) {
        this.chargingDuration = chargingDuration;
    }

    public Integer getFeeCents() {
        return this.feeCents;
    }

    public void setFeeCents(Integer feeCents) {
        this.feeCents = feeCents;
    }
}
